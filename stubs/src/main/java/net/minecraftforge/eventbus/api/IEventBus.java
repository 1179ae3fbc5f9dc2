// Stand-in for Forge 47's IEventBus, so the mod runs here.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    // Registers the class's static @SubscribeEvent methods.
    void register(Class<?> type);

    // Calls the listeners whose parameter type takes the event, by priority; returns whether it ends cancelled.
    boolean post(Event event);
}
