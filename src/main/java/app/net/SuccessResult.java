package app.net;

/**
 * The result of a task that succeeded and carries nothing.
 */
public final class SuccessResult implements Result {
    public static final SuccessResult INSTANCE = new SuccessResult();

    private SuccessResult() {
    }

    @Override
    public int resultCode() {
        return StatusCodes.SUCCESS;
    }

    @Override
    public Object payload() {
        return null;
    }
}
