package app.callback.dispatch;

/** An error from a channel call: a code, a message and details. */
public final class ApiError extends RuntimeException {
    public final String code;
    public final Object details;

    public ApiError(final String code, final String message, final Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
