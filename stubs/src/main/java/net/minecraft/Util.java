// Stand-in for net.minecraft.Util, not the real class.
package net.minecraft;

public class Util {
}
