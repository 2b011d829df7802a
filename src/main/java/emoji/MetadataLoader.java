package emoji;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import loading.LoaderCallback;

/** Reads an emoji font's metadata on its executor. */
public final class MetadataLoader {
    /** Guards {@code executor}. */
    public final Object lock = new Object();
    public Executor executor;
    private final File font;

    public MetadataLoader(final File font) {
        this.font = font;
    }

    /** Reads the font on the executor; the callback gets its bytes or the error. */
    public void load(final LoaderCallback callback) {
        final Executor current;
        synchronized (lock) {
            current = executor;
        }
        current.execute(() -> {
            try {
                callback.onLoaded(Files.readAllBytes(font.toPath()));
            } catch (IOException exception) {
                callback.onFailed(exception);
            }
        });
    }
}
