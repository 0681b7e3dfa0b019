// Stand-in for net.minecraft.advancements.AdvancementHolder, not the real class.
package net.minecraft.advancements;

public class AdvancementHolder {
}
