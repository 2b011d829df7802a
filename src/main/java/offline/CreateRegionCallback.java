/*
 * Receives a created offline region, or an error message instead.
 */
package offline;

import org.maplibre.android.offline.OfflineRegion;

public interface CreateRegionCallback {
    void onCreate(OfflineRegion region);

    void onError(String error);
}
