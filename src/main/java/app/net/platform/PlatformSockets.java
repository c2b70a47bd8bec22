package app.net.platform;

/**
 * Native sockets of the platform; this library carries none, so the probe finds none on a JVM.
 */
public final class PlatformSockets {
    private PlatformSockets() {
    }

    public static boolean probe() {
        return false;
    }
}
