// Stand-in for Forge 47 IEventBus: registers listeners and posts events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Calls every listener whose parameter accepts the event, in order; true if canceled. */
    boolean post(Event event);
}
