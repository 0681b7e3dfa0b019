// Stand-in for net.minecraft.core.Holder, not the real class.
package net.minecraft.core;

public class Holder {
    public static class Reference {
    }
}
