package app.net;

/**
 * Stands for whoever a socket handle is opened for; the library's caller hands it in.
 */
public interface SocketListener {
}
