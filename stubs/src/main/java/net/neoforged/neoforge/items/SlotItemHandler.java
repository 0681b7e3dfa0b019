// Stand-in for net.neoforged.neoforge.items.SlotItemHandler, not the real class.
package net.neoforged.neoforge.items;

public class SlotItemHandler {
}
