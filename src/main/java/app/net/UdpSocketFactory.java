package app.net;

import java.io.IOException;
import java.nio.channels.DatagramChannel;

/**
 * Opens UDP sockets bound to the factory's port.
 */
public interface UdpSocketFactory {
    DatagramChannel open() throws IOException;
}
