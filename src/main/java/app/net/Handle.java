package app.net;

/**
 * A connection's status and its write handler, which is called while it justifies each call by
 * writing.
 */
public abstract class Handle extends StatusBase {
    volatile WriteHandler writeHandler;
    boolean writeJustified;
}
