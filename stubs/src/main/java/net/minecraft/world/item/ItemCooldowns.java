// Stand-in for net.minecraft.world.item.ItemCooldowns, not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, starting, ending or removing a cooldown calls no hook, while the game's class
 * calls overridable start and end methods that subclasses use to react.
 */
public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { Integer end = cooldowns.get(item); return end != null && end > tickCount; }
    public void addCooldown(Item item, int ticks) { cooldowns.put(item, tickCount + ticks); }
    public void removeCooldown(Item item) { cooldowns.remove(item); }
    public void tick() { tickCount++; cooldowns.values().removeIf(end -> end <= tickCount); }
}
