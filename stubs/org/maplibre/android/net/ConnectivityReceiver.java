// Stand-in for the MapLibre Android SDK's connectivity receiver; it only counts activations.
package org.maplibre.android.net;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class ConnectivityReceiver {
    private static final Map<Context, ConnectivityReceiver> RECEIVERS = new WeakHashMap<>();

    /** Raised by activate() and lowered by deactivate(). */
    public int activations;

    public static synchronized ConnectivityReceiver instance(final Context context) {
        return RECEIVERS.computeIfAbsent(context, key -> new ConnectivityReceiver());
    }

    public void activate() {
        activations++;
    }

    public void deactivate() {
        activations--;
    }
}
