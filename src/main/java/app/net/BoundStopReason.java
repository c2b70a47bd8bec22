/*
 * StopReason that also carries a context string and a target. The target is printed as a class
 * name, as "(just stop)" when it is the cause itself, as "(null)", or as the object. printTo
 * writes ".." followed by the context and the target. printSummary, which toString also uses,
 * writes "[..]" and the root cause.
 */
package app.net;

import app.net.util.Printable;
import app.net.util.TextBuilder;
import app.net.util.TextSink;

public final class BoundStopReason extends StopReason implements Printable, CauseHolder {
    final String context;
    final Object target;

    @Override
    public final String toString() {
        TextBuilder builder = new TextBuilder();
        this.printSummary(builder);
        return builder.toString();
    }

    BoundStopReason(String context, Object target, Object cause) {
        super(cause);
        this.context = context;
        this.target = target;
    }

    @Override
    public final void printTo(TextSink sink) {
        sink.append("..");
        if (this.context != null) {
            sink.append(this.context);
        }
        if (this.target instanceof Class) {
            sink.append(((Class)this.target).getName());
        } else if (this.target == this.cause) {
            sink.append("(just stop)");
        } else if (this.target == null) {
            sink.append("(null)");
        } else {
            sink.appendObject(this.target);
        }

    }

    @Override
    public final TextSink printSummary(TextSink sink) {
        return sink.append("[..]").appendObject(this.rootCause());
    }

    @Override
    public final Object getCause() {
        return this.cause;
    }

    @Override
    public final StopReason wrap(Object value) {
        // Keeps the context and target and swaps in a new cause, so the rewrapped reason prints
        // the same origin.
        return new BoundStopReason(this.context, this.target, value);
    }
}
