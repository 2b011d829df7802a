/*
 * Wraps a LoaderCallback so the loading pool is shut down once either outcome arrives, letting its
 * threads end after a single load.
 */
package emoji;

import java.util.concurrent.ThreadPoolExecutor;

import loading.LoaderCallback;

/** Passes each call on to the callback, then shuts the loading pool down. */
public final class LoadCallback implements LoaderCallback {
    private final LoaderCallback callback;
    private final ThreadPoolExecutor pool;

    public LoadCallback(final LoaderCallback callback, final ThreadPoolExecutor pool) {
        this.callback = callback;
        this.pool = pool;
    }

    @Override
    public void onLoaded(final byte[] data) {
        // The wrapped callback runs first; if it throws, the shutdown after it is skipped.
        callback.onLoaded(data);
        pool.shutdown();
    }

    @Override
    public void onFailed(final Throwable throwable) {
        callback.onFailed(throwable);
        pool.shutdown();
    }
}
