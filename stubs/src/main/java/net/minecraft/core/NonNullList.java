// Stand-in for net.minecraft.core.NonNullList, not the real class.
package net.minecraft.core;

public class NonNullList {
}
