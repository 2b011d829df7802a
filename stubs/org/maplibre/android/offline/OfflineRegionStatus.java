// Stand-in for the MapLibre Android SDK's OfflineRegionStatus, which CallbackTask only hands on.
package org.maplibre.android.offline;

public final class OfflineRegionStatus {
}
