package com.eldelin.fuugo.data.model.error;

/**
 * Catalogue data that cannot be read or parsed.
 */
public class DataException extends ContentException {
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
