/*
 * Consumes one channel answer: with a CompletionSource target the raw answer becomes its result;
 * otherwise the target must be a ReplyResult, completed with an ApiError for a non-list or
 * multi-element answer, or with null for a shorter list.
 */
package transport;

import java.util.List;
import java.util.function.Consumer;

import app.callback.dispatch.ApiError;
import app.callback.dispatch.ReplyResult;
import tasks.CompletionSource;

/** Hands a channel answer to its ReplyResult ({@code kind} 27 or 28 names the call), or to a CompletionSource as it is. */
public final class CallbackAdapter implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public CallbackAdapter(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(final Object answer) {
        // Checked first because the cast below throws ClassCastException for any target that is
        // not a ReplyResult.
        if (this.target instanceof CompletionSource) {
            ((CompletionSource) this.target).setResult(answer);
            return;
        }
        final ReplyResult result = (ReplyResult) this.target;
        // Null is not a List, so a missing answer lands here too; kind 27 picks the
        // client-certificate name, any other kind requestLoading.
        if (!(answer instanceof List)) {
            final String call = this.kind == 27 ? "onReceivedClientCertRequest" : "requestLoading";
            result.complete(new ApiError("channel-error", "Unable to establish connection on channel: "
                    + "'dev.flutter.pigeon.webview_flutter_android.WebViewClient." + call + "'.", ""));
        } else if (((List<?>) answer).size() > 1) {
            final List<?> list = (List<?>) answer;
            result.complete(new ApiError((String) list.get(0), (String) list.get(1), list.get(2)));
        } else {
            // A list of size 0 or 1, such as one holding only null, counts as success and clears
            // any earlier error.
            result.complete(null);
        }
    }
}
