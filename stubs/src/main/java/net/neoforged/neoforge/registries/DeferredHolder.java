// Stand-in for net.neoforged.neoforge.registries.DeferredHolder, not the real class.
package net.neoforged.neoforge.registries;

public interface DeferredHolder {
}
