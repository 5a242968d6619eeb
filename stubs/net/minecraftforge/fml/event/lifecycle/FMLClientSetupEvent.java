/* Stand-in for Forge's FMLClientSetupEvent (host): client setup, with work queued for the main thread. */
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        queued.add(work);
        return new CompletableFuture<>();
    }

    /** Runs the queued work, as the host's main thread does after setup. */
    public void runQueued() { queued.forEach(Runnable::run); }
}
