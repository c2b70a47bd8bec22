package com.eldelin.fuugo.utils;

/**
 * An error to show: its reason, a code and optional details.
 */
public class Error {
    public final String reason;
    public final int code;
    public String details;

    public Error(String reason, int code) {
        this.reason = reason;
        this.code = code;
    }
}
