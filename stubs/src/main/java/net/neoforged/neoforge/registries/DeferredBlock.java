// Stand-in for net.neoforged.neoforge.registries.DeferredBlock, not the real class.
package net.neoforged.neoforge.registries;

public class DeferredBlock {
}
