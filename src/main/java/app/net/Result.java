package app.net;

/**
 * The outcome of a task: its status code (see StatusCodes) and the value it carries.
 */
public interface Result {
    int resultCode();

    Object payload();
}
