package app.net;

/**
 * A lock object, taken with synchronized, that names the object it guards.
 */
public final class Monitor {
    private final String owner;

    private Monitor(final Object owner) {
        this.owner = owner.getClass().getName();
    }

    public static Monitor forOwner(final Object owner) {
        return new Monitor(owner);
    }

    @Override
    public String toString() {
        return "Monitor of " + this.owner;
    }
}
