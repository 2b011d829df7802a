package backend;

import transport.ScheduledEvent;

/** A transport backend, registered under its name. */
public interface EventBackend {
    /** Returns the event as this backend sends it. */
    ScheduledEvent decorate(ScheduledEvent event);
}
