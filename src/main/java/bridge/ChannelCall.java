package bridge;

import java.util.function.Consumer;
import java.util.function.Function;

import messaging.ChannelMessenger;

/** A call on one named channel: the message is encoded with the codec and the answer handed on. */
public final class ChannelCall {
    private final ChannelMessenger messenger;
    private final String name;
    private final Function<Object, Object> codec;

    public ChannelCall(
            final ChannelMessenger messenger,
            final String name,
            final Function<Object, Object> codec,
            final Object taskQueue,
            final int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(final Object message, final Consumer<Object> reply) {
        messenger.send(name, codec.apply(message), reply);
    }
}
