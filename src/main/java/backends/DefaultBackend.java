/*
 * Decorates each event with the device model and SDK level, returning a new ScheduledEvent that
 * keeps the same payload array and leaves the input metadata as it was.
 */
package backends;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import backend.EventBackend;
import transport.ScheduledEvent;

/** Adds the device's details to each event's metadata. */
public final class DefaultBackend implements EventBackend {
    @Override
    public ScheduledEvent decorate(final ScheduledEvent event) {
        // Copied first because the incoming map may be immutable, as Map.of in the tests is; an
        // existing model or sdk-version entry is overwritten.
        final Map<String, String> metadata = new HashMap<>(event.metadata);
        metadata.put("model", Build.MODEL);
        metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
        return new ScheduledEvent(event.payload, metadata);
    }
}
