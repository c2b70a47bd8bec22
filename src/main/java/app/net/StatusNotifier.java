package app.net;

/**
 * Base of the objects that carry a Status.
 */
public abstract class StatusNotifier {
}
