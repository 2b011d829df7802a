// Stand-in for the MapLibre Android SDK's OfflineManager, without the native map engine.
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public final class OfflineManager {
    public final FileSource fileSource;
    public final Context context;

    public OfflineManager(final Context context) {
        this.context = context;
        this.fileSource = FileSource.getInstance(context);
    }

    /**
     * Only onError in this stub; MapLibre's FileSourceCallback also declares onSuccess().
     */
    public interface FileSourceCallback {
        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] regions);

        void onError(String error);
    }
}
