// Stand-in for net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, not the real class.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    /**
     * Runs work now; NeoForge defers it.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }
}
