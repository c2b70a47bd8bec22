/*
 * Checks DsaVerifier built from small DSA parameters: the signature size it reports, that it
 * accepts digest input in both forms, and that init is refused.
 */
package app.net;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.spec.DSAParameterSpec;
import org.junit.Test;

public class DsaVerifierTest {
    private static DsaVerifier verifier(int qBits) {
        // q is 2^(qBits - 1), a number of exactly qBits bits; with 160 bits the verifier reports a
        // size of 40.
        BigInteger q = BigInteger.ONE.shiftLeft(qBits - 1);
        return new DsaVerifier(new DSAParameterSpec(BigInteger.TEN, q, BigInteger.TWO), BigInteger.ONE);
    }

    @Test
    public void feedsTheSha1Digest() {
        DsaVerifier verifier = verifier(160);
        assertEquals(40, verifier.size());
        // update returns how many bytes it took: three, starting at offset 1 of the five-byte
        // array.
        assertEquals(3, verifier.update(new byte[5], 1, 3));
        assertEquals(1, verifier.updateByte(7));
        verifier.reset();
    }

    @Test(expected = NotSupportedException.class)
    public void refusesInit() {
        verifier(160).init(null);
    }
}
