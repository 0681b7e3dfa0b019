// Stand-in for net.minecraft.nbt.Tag, not the real class.
package net.minecraft.nbt;

public class Tag {
}
