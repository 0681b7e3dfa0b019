// Stand-in for net.minecraft.world.InteractionResult, not the real class.
package net.minecraft.world;

public class InteractionResult {
}
