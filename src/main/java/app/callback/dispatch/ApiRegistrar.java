package app.callback.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import messaging.ChannelMessenger;

/** What the pigeon APIs share: the instance registry, the messenger and the codec. */
public final class ApiRegistrar {
    public final InstanceRegistry instanceRegistry;
    public final ChannelMessenger messenger;

    public ApiRegistrar(final InstanceRegistry instanceRegistry, final ChannelMessenger messenger) {
        this.instanceRegistry = instanceRegistry;
        this.messenger = messenger;
    }

    /** Encodes a list message, each instance as its identifier in the registry. */
    public Function<Object, Object> codec() {
        return message -> {
            final List<Object> encoded = new ArrayList<>();
            for (final Object value : (List<?>) message) {
                final boolean plain = value == null || value instanceof String || value instanceof Number
                        || value instanceof Boolean;
                encoded.add(plain ? value : instanceRegistry.addInstance(value));
            }
            return encoded;
        };
    }
}
