// Stand-in for net.minecraft.advancements.Advancement, not the real class.
package net.minecraft.advancements;

public class Advancement {
    public static class Builder {
    }
}
