/*
 * Checked exception that carries no message and no cause.
 */
package app.net;

public final class ProtocolException extends Exception {
    public ProtocolException() {
    }
}
