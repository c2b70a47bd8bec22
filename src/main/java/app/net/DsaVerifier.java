/*
 * Wraps a digest engine together with DSA parameters and a public value. Hashing calls such as
 * reset, update and updateByte go straight to the delegate. init with key material is refused.
 * size reports twice the digest length. The public constructor uses Digests.defaultDigest() as the
 * delegate.
 */
package app.net;

import app.Assertions;
import app.net.util.KeyMaterial;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;

public final class DsaVerifier extends CryptoEngine {
    private final CryptoEngine delegate;
    private final DSAParams params;
    private final BigInteger publicValue;

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    private DsaVerifier(final CryptoEngine delegate, final DSAParams params, final BigInteger publicValue) {
        this.delegate = delegate;
        this.params = params;
        this.publicValue = publicValue;
        // The digest's byte length times 8 must equal q's bit length; for example, a 20-byte
        // digest needs a 160-bit q.
        if (params.getQ().bitLength() != this.delegate.size() * 8) {
            Assertions.check(false, "examplecorp.crypto.java.DSAverifier.java(DSAverifier.java:23)");
        }

    }

    @Override
    public final int size() {
        // For example, a 20-byte digest gives 40, room for DSA's r and s, each of which is below
        // q.
        return 2 * this.delegate.size();
    }

    @Override
    public final void init(final KeyMaterial key) {
        // Key material is accepted only through the constructor.
        throw new NotSupportedException();
    }

    @Override
    public final int update(final byte[] data, final int offset, final int length) {
        return this.delegate.update(data, offset, length);
    }

    public DsaVerifier(final DSAParams params, final BigInteger publicValue) {
        this(Digests.defaultDigest(), params, publicValue);
    }

    @Override
    public final int updateByte(final int value) {
        return this.delegate.updateByte(value);
    }
}
