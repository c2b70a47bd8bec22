package app.net;

import app.net.util.KeyMaterial;

/**
 * An engine that takes in data; size is the length of what it makes, in bytes.
 */
public abstract class CryptoEngine {
    public abstract void reset();

    public abstract int size();

    public abstract void init(KeyMaterial key);

    /**
     * Returns the number of bytes taken in.
     */
    public abstract int update(byte[] data, int offset, int length);

    public abstract int updateByte(int value);
}
