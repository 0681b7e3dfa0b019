// Stand-in for net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, not the real class.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
