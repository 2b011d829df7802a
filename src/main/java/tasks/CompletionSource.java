package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A result that one side sets and others wait for. */
public final class CompletionSource {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object result;

    public void setResult(final Object value) {
        this.result = value;
        done.countDown();
    }

    /** Waits for the result; throws TimeoutException if it is not set in time. */
    public Object await(final long timeout, final TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result;
    }
}
