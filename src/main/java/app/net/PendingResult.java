package app.net;

/**
 * The result of a task that is not finished yet: it finishes later with another result.
 */
public final class PendingResult implements Result {
    public static final PendingResult INSTANCE = new PendingResult();

    private PendingResult() {
    }

    @Override
    public int resultCode() {
        return StatusCodes.PENDING;
    }

    @Override
    public Object payload() {
        return null;
    }
}
