package app.callback.dispatch;

/** Keeps the outcome of a call to the Dart side: completed, with a null error on success. */
public final class ReplyResult {
    public boolean completed;
    public ApiError error;

    public ReplyResult(final int kind) {
    }

    public void complete(final ApiError error) {
        this.error = error;
        this.completed = true;
    }
}
