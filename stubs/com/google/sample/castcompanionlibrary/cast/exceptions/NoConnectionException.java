// Stand-in for the Cast companion library's NoConnectionException (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
    public NoConnectionException(String message) {
        super(message);
    }
}
