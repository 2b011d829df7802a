package transport;

import java.util.Map;

/** An event waiting to be sent: its payload and its metadata, name to value. */
public final class ScheduledEvent {
    public final byte[] payload;
    public final Map<String, String> metadata;

    public ScheduledEvent(final byte[] payload, final Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }
}
