// Stand-in for the MapLibre Android SDK's OfflineRegion, without the native map engine.
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public final class OfflineRegion {
    public final FileSource fileSource;
    public boolean isDeleted;
    public byte[] metadata;

    public OfflineRegion(final Context context) {
        this.fileSource = FileSource.getInstance(context);
    }
}
