package app.net.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * Bytes in a ring: size bytes from start, wrapping at the end of data.
 */
public final class RingBuffer {
    public final byte[] data;
    public int start;
    public int size;

    public RingBuffer(final int capacity) {
        this.data = new byte[capacity];
    }

    /**
     * Reads at most max bytes from the channel after the held ones; returns the count, or -1 at the
     * channel's end.
     */
    public int readFrom(final ReadableByteChannel channel, final int max) throws IOException {
        final int end = (this.start + this.size) % this.data.length;
        final int room = Math.min(max, Math.min(this.data.length - this.size, this.data.length - end));
        final int read = channel.read(ByteBuffer.wrap(this.data, end, room));
        if (read > 0) {
            this.size += read;
        }
        return read;
    }

    /**
     * The big-endian value of the bytes from index from up to end + data.length; an end above zero
     * counts the bytes that wrap to the start of data.
     */
    public int readValue(final int from, final int end) {
        int value = 0;
        for (int i = from; i < end + this.data.length; ++i) {
            value = value << 8 | this.data[i < this.data.length ? i : i - this.data.length] & 0xff;
        }
        return value;
    }
}
