// Stand-in for net.minecraft.nbt.NbtOps, not the real class.
package net.minecraft.nbt;

public class NbtOps {
}
