// Stand-in for the MapLibre Android SDK's OfflineRegion, without the native map engine.
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public final class OfflineRegion {
    public final FileSource b;
    /** Set while the region is being deleted. */
    public boolean d;
    /** The region's metadata. */
    public byte[] f;

    public OfflineRegion(final Context context) {
        this.b = FileSource.b(context);
    }
}
