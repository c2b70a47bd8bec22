// Stand-in for the Cast companion library's CastException (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class CastException extends Exception {
    public CastException(String message) {
        super(message);
    }
}
