package scheduling;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.EventBackend;
import transport.ScheduledEvent;
import transport.TransportTarget;

/** Schedules events on its executor for the backend that each target names. */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, EventBackend> backendRegistry;
    public final Executor executor;
    /** The events scheduled for each target; guard with the map itself. */
    public final Map<TransportTarget, List<ScheduledEvent>> pendingEvents = new HashMap<>();

    public EventScheduler(final Map<String, EventBackend> backendRegistry, final Executor executor) {
        this.backendRegistry = backendRegistry;
        this.executor = executor;
    }
}
