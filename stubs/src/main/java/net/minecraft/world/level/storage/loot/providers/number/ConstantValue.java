// Stand-in for net.minecraft.world.level.storage.loot.providers.number.ConstantValue, not the real class.
package net.minecraft.world.level.storage.loot.providers.number;

public class ConstantValue {
}
