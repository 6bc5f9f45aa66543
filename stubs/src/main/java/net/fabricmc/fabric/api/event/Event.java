// Stand-in for Fabric API's Event: holds only what LordeTix calls.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/**
 * A list of listeners with an invoker that calls them all, built like Fabric's
 * EventFactory.createArrayBacked: {@code new Event<>(Listener.class, ls -> arg -> { for (var l : ls) l.on(arg); })}.
 */
public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(listeners);
    }

    /** The object that calls every registered listener, in registration order. */
    public T invoker() {
        return invoker;
    }

    public synchronized void register(T listener) {
        listeners = Arrays.copyOf(listeners, listeners.length + 1);
        listeners[listeners.length - 1] = listener;
        invoker = invokerFactory.apply(listeners);
    }
}
