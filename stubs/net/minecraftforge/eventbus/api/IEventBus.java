/* Stand-in for Forge's IEventBus (host): listeners registered, events posted to them. */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Calls every listener whose event type the event is; returns the event. */
    <T extends Event> T post(T event);
}
