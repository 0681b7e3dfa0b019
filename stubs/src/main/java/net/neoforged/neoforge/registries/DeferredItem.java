// Stand-in for net.neoforged.neoforge.registries.DeferredItem, not the real class.
package net.neoforged.neoforge.registries;

public class DeferredItem {
}
