/*
 * Result describing why something stopped. Its code is always STOPPED and its payload is itself.
 * It holds a cause. The factory methods build BoundStopReason values, whose target is the child's
 * class or "(null)", or, in the case of of(), the value itself.
 */
package app.net;

public class StopReason implements Result {
    public static final StopReason STOP_CALLED;
    public static final StopReason SHUTDOWN_STOP;
    final Object cause;

    StopReason wrap(Object value) {
        return new StopReason(value);
    }

    public static StopReason causedBy(Stoppable child, Object value) {
        return new BoundStopReason(null, contextName(child), value);
    }

    @Override
    public final Object payload() {
        return this;
    }

    public final StopReason withContext(String context, Stoppable child) {
        // The new reason's cause is this reason. rootCause stops at a plain StopReason, so for the
        // new reason it returns this one.
        return new BoundStopReason(context, contextName(child), this);
    }

    final Object rootCause() {
        Object current;
        // Follows cause links through nested BoundStopReason values and returns the first cause
        // that is not one, such as a plain string.
        for (current = this.cause; current instanceof BoundStopReason; current = ((BoundStopReason) current).cause) {
        }

        return current;
    }

    StopReason(Object cause) {
        this.cause = cause;
    }

    private static Object contextName(Stoppable child) {
        return child == null ? "(null)" : child.getClass();
    }

    @Override
    public final int resultCode() {
        return StatusCodes.STOPPED;
    }

    @Override
    public String toString() {
        return this.cause.toString();
    }

    public StopReason(String text) {
        this((Object) text);
    }

    public static final StopReason of(Object value) {
        // Target and cause are the same object, which BoundStopReason prints as "(just stop)".
        return new BoundStopReason(null, value, value);
    }

    static {
        STOP_CALLED = new StopReason("Stop called");
        SHUTDOWN_STOP = new StopReason("SHUTDOWN_STOP_CALLED");
    }
}
