// Stand-in for Forge 47's FMLLoadCompleteEvent, so the mod runs here.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {
    // Here there is one thread, so the work runs at once.
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
