package app.net;

/**
 * Something that can be stopped, with the reason why.
 */
public interface Stoppable {
    void stop(StopReason reason);
}
