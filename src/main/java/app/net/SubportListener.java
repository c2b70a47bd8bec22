package app.net;

/**
 * The target of the connections that name a subport (or a high byte + 100000) it is bound on.
 */
public final class SubportListener {
    final int key;
    final ConnectionDispatcher target;

    SubportListener(final int key, final ConnectionDispatcher target) {
        this.key = key;
        this.target = target;
    }

    @Override
    public String toString() {
        return "Subport listener " + this.key;
    }
}
