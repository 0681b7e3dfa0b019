// Stand-in for net.minecraft.nbt.ListTag, not the real class.
package net.minecraft.nbt;

public class ListTag {
}
