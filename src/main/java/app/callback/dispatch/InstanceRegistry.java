package app.callback.dispatch;

import java.util.IdentityHashMap;
import java.util.Map;

/** Identity map between native instances and the identifiers the Dart side knows them by. */
public final class InstanceRegistry {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier;

    public synchronized boolean containsInstance(final Object instance) {
        return identifiers.containsKey(instance);
    }

    /** Adds the instance if it is new and returns its identifier. */
    public synchronized long addInstance(final Object instance) {
        return identifiers.computeIfAbsent(instance, key -> nextIdentifier++);
    }
}
