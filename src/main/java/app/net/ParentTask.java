package app.net;

/**
 * A task that owns children; its reason is the one they are stopped with.
 */
public interface ParentTask {
    StopReason getReason();
}
