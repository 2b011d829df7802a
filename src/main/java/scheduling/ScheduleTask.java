/*
 * Appends one event to its scheduler's pending list for the target, creating that list on first
 * use; it does no backend lookup or decoration itself.
 */
package scheduling;

import java.util.ArrayList;

import transport.ScheduledEvent;
import transport.TransportTarget;

/** Keeps an event among its scheduler's pending events for the target. */
public final class ScheduleTask implements Runnable {
    private final EventScheduler scheduler;
    private final TransportTarget target;
    private final ScheduledEvent event;

    public ScheduleTask(
            final EventScheduler scheduler,
            final TransportTarget target,
            final ScheduledEvent event,
            final int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
    }

    @Override
    public void run() {
        // Locks the map itself, as EventScheduler asks, so concurrent tasks can neither corrupt
        // the HashMap nor lose a list.
        synchronized (scheduler.pendingEvents) {
            // TransportTarget defines no equals or hashCode, so only the same target object shares
            // a list.
            scheduler.pendingEvents.computeIfAbsent(target, key -> new ArrayList<>()).add(event);
        }
    }
}
