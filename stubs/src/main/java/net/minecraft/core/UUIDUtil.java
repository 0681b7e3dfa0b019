// Stand-in for net.minecraft.core.UUIDUtil, not the real class.
package net.minecraft.core;

public class UUIDUtil {
}
