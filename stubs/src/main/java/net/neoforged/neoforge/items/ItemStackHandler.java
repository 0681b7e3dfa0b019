// Stand-in for net.neoforged.neoforge.items.ItemStackHandler, not the real class.
package net.neoforged.neoforge.items;

public class ItemStackHandler {
}
