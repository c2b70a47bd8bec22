// Stand-in for the Cast companion library's TransientNetworkDisconnectionException (the Cast receiver and its client libraries are not served).
package com.google.sample.castcompanionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
}
