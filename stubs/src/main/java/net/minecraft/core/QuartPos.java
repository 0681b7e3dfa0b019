// Stand-in for net.minecraft.core.QuartPos, not the real class.
package net.minecraft.core;

public class QuartPos {
}
