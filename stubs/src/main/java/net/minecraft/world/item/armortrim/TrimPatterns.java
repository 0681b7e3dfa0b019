// Stand-in for net.minecraft.world.item.armortrim.TrimPatterns, not the real class.
package net.minecraft.world.item.armortrim;

public class TrimPatterns {
}
