// Stand-in for the MapLibre Android SDK's OfflineManager, without the native map engine.
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public final class OfflineManager {
    /** The file source of {@code c}. */
    public final FileSource a;
    public final Context c;

    public OfflineManager(final Context context) {
        this.c = context;
        this.a = FileSource.b(context);
    }

    public interface FileSourceCallback {
        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] regions);

        void onError(String error);
    }
}
