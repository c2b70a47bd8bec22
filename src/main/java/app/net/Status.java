package app.net;

/**
 * The state of a task: its code (see StatusCodes), the value it carries and their description.
 */
public interface Status {
    boolean isError();

    boolean isWarning();

    boolean isSuccess();

    String describe();

    Object getValue();

    int getCode();
}
