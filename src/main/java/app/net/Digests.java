/*
 * Wraps a JDK MessageDigest as a CryptoEngine. defaultDigest builds a SHA-1 one, and JdkDigest
 * forwards reset, size and each update straight to the digest, reporting every byte offered as
 * taken in.
 */
package app.net;

import app.net.util.KeyMaterial;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the JDK as crypto engines; the default one is SHA-1 (20 bytes).
 */
public final class Digests {
    private Digests() {
    }

    public static CryptoEngine defaultDigest() {
        try {
            return new JdkDigest(MessageDigest.getInstance("SHA-1"));
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need not handle a
            // missing SHA-1.
            throw new IllegalStateException(e);
        }
    }

    static final class JdkDigest extends CryptoEngine {
        final MessageDigest digest;

        JdkDigest(final MessageDigest digest) {
            this.digest = digest;
        }

        @Override
        public void reset() {
            this.digest.reset();
        }

        @Override
        public int size() {
            return this.digest.getDigestLength();
        }

        @Override
        public void init(final KeyMaterial key) {
            // A digest takes no key.
            throw new NotSupportedException();
        }

        @Override
        public int update(final byte[] data, final int offset, final int length) {
            this.digest.update(data, offset, length);
            // The digest consumes the whole range, so the count returned always equals the
            // requested length.
            return length;
        }

        @Override
        public int updateByte(final int value) {
            this.digest.update((byte) value);
            return 1;
        }
    }
}
