// Stand-in for net.minecraft.world.level.storage.loot.ValidationContext, not the real class.
package net.minecraft.world.level.storage.loot;

public class ValidationContext {
}
