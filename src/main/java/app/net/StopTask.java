package app.net;

/**
 * A task that stops something when run.
 */
public interface StopTask extends Runnable {
}
