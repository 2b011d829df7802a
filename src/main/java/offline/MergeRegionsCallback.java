/*
 * Receives the merged offline regions as an array, or an error message.
 */
package offline;

import org.maplibre.android.offline.OfflineRegion;

public interface MergeRegionsCallback {
    void onMerge(OfflineRegion[] regions);

    void onError(String error);
}
