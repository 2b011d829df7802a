/*
 * Receives an offline region's status, or an error message instead.
 */
package offline;

import org.maplibre.android.offline.OfflineRegionStatus;

public interface RegionStatusCallback {
    void onStatus(OfflineRegionStatus status);

    void onError(String error);
}
