package app.net;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * These tests expect 65536-byte arrays that are handed out again once released.
 */
public class BufferPoolTest {
    @Test
    public void acquireTakesSlotZeroThenFreeSlotsThenGrows() {
        BufferPool pool = new BufferPool();
        byte[] a = pool.acquire();
        byte[] b = pool.acquire();
        byte[] c = pool.acquire();
        byte[] d = pool.acquire();
        assertEquals(65536, d.length);
        assertNotSame(c, d);
        pool.release(c);
        pool.release(a);
        // After c and then a are released, acquire returns a first, then c. The third acquire must
        // give a new array because b is still held.
        assertSame(a, pool.acquire());
        assertSame(c, pool.acquire());
        assertNotSame(b, pool.acquire());
    }

    @Test(expected = AssertionError.class)
    public void releasingForeignArrayFails() {
        // Releasing an array the pool never handed out must fail with AssertionError.
        new BufferPool().release(new byte[65536]);
    }
}
