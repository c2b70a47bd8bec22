/*
 * Abstract disposable channel with an output sink, an input source and an attachment slot.
 * Subclasses supply an integer state and the disposal logic.
 */
package app.net;

public abstract class Channel implements Disposable {
    Object attachment;
    protected final OutputSink writer;
    protected final InputSource reader;

    public Channel(OutputSink writer, InputSource reader) {
        this.attachment = null;
        this.writer = writer;
        this.reader = reader;
    }

    public abstract int getState();

    public abstract void setState(int state);

    @Override
    public abstract void dispose();
}
