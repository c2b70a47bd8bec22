package com.eldelin.fuugo.data.model.error;

/**
 * Content that cannot be loaded.
 */
public class ContentException extends Exception {
    public ContentException(String message, Throwable cause) {
        super(message, cause);
    }
}
