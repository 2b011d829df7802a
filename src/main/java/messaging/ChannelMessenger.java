package messaging;

import java.util.function.Consumer;

/** Sends messages on named channels; the host engine hands it in. */
public interface ChannelMessenger {
    /** Sends {@code message} on {@code channel}; {@code reply} gets the answer, or null for none. */
    void send(String channel, Object message, Consumer<Object> reply);
}
