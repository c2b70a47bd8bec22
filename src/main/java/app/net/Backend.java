package app.net;

/**
 * The backend the library works through; a BackendSupplier hands it out.
 */
public interface Backend {
}
