package app.net;

import java.util.Arrays;

/**
 * A NAT64 network prefix (RFC 6052): its leading bytes and its length in bits; NONE where there is
 * none.
 */
public final class Ipv6Prefix {
    public static final Ipv6Prefix NONE = new Ipv6Prefix(new byte[16], 0);
    private final byte[] bytes;
    public final int length;

    Ipv6Prefix(final byte[] address, final int length) {
        this.bytes = Arrays.copyOf(address, length / 8);
        this.length = length;
    }

    @Override
    public String toString() {
        if (this.length == 0) {
            return "none";
        }
        final byte[] full = Arrays.copyOf(this.bytes, 16);
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < 16; i += 2) {
            text.append(i == 0 ? "" : ":").append(Integer.toHexString((full[i] & 0xff) << 8 | full[i + 1] & 0xff));
        }
        return text.append('/').append(this.length).toString();
    }
}
