// Stand-in for net.neoforged.neoforge.items.IItemHandler, not the real class.
package net.neoforged.neoforge.items;

public class IItemHandler {
}
