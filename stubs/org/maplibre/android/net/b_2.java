// Stand-in for the MapLibre Android SDK's connectivity receiver; it only counts activations.
package org.maplibre.android.net;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class b_2 {
    private static final Map<Context, b_2> RECEIVERS = new WeakHashMap<>();

    /** Raised by activate() and lowered by b(). */
    public int activations;

    /** The one connectivity receiver of the context. */
    public static synchronized b_2 c(final Context context) {
        return RECEIVERS.computeIfAbsent(context, key -> new b_2());
    }

    public void activate() {
        activations++;
    }

    /** Deactivates the receiver. */
    public void b() {
        activations--;
    }
}
