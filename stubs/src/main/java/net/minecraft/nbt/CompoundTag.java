// Stand-in for net.minecraft.nbt.CompoundTag, not the real class.
package net.minecraft.nbt;

public class CompoundTag {
}
