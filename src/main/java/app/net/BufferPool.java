/*
 * Thread-safe pool of 65536-byte arrays, guarded by one monitor. acquire marks a slot busy and
 * returns its buffer. release finds the slot by reference and frees it.
 */
package app.net;

import app.Assertions;
import app.Log;

public final class BufferPool {
    private final Monitor lock;
    private byte[][] buffers;
    private boolean[] inUse;
    /**
     * Fixed at 65536 bytes. The slot-0 buffer is allocated in the constructor; later slots are
     * allocated on first use.
     */
    private final int bufferSize;

    public BufferPool() {
        this.lock = Monitor.forOwner(this);
        this.buffers = new byte[1][];
        this.inUse = new boolean[1];
        this.bufferSize = 65536;
        this.buffers[0] = new byte[this.bufferSize];
    }

    // Slot 0 is tried first; when every slot is taken the pool doubles in size.
    public final byte[] acquire() {
        synchronized (this.lock) {
            if (this.inUse[0]) {
                int slot;
                int copy;
                for (slot = 1; slot < this.buffers.length; ++slot) {
                    if (!this.inUse[slot]) {
                        this.inUse[slot] = true;
                        if (this.buffers[slot] == null) {
                            this.buffers[slot] = new byte[this.bufferSize];
                        }

                        return this.buffers[slot];
                    }
                }

                // Every slot is busy, so the first new slot index equals the old length. For
                // example, growing from 1 to 2 slots hands out slot 1.
                slot = this.buffers.length;
                Log.log("Expands buffer pool size from " + this.buffers.length + " to " + this.buffers.length * 2, 15, "BufPool");
                byte[][] grown = new byte[this.buffers.length * 2][];
                // The busy flags start out as a fresh all-false array, so the copy loop must mark
                // every old slot busy again. This is correct here because all of them were busy.
                this.inUse = new boolean[this.inUse.length * 2];

                for (copy = 0; copy < this.buffers.length; ++copy) {
                    grown[copy] = this.buffers[copy];
                    this.inUse[copy] = true;
                }

                this.buffers = grown;
                this.inUse[slot] = true;
                // The slots beyond this one stay null and are filled by the search loop above when
                // they are first needed.
                return this.buffers[slot] = new byte[this.bufferSize];
            } else {
                this.inUse[0] = true;
                return this.buffers[0];
            }
        }
    }

    public final void release(final byte[] buffer) {
        synchronized (this.lock) {
            int slot;
            if (this.buffers[0] == buffer) {
                this.inUse[0] = false;
            } else {
                // Buffers are matched by identity, not by content. A buffer that matches no slot
                // reaches the assertion below.
                for (slot = 1; slot < this.buffers.length; ++slot) {
                    if (this.buffers[slot] == buffer) {
                        this.inUse[slot] = false;
                        return;
                    }
                }

                Assertions.fail("examplecorp.socket2.BufferPool.java(BufferPool.java:80)");
            }

        }
    }
}
