// Stand-in for the MapLibre Android SDK's FileSource; it only counts activations.
package org.maplibre.android.storage;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class FileSource {
    private static final Map<Context, FileSource> SOURCES = new WeakHashMap<>();

    /** Raised by activate() and lowered by deactivate(). */
    public int activations;

    public static synchronized FileSource getInstance(final Context context) {
        return SOURCES.computeIfAbsent(context, key -> new FileSource());
    }

    public void activate() {
        activations++;
    }

    public void deactivate() {
        activations--;
    }
}
