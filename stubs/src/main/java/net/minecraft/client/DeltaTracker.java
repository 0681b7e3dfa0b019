// Stand-in for net.minecraft.client.DeltaTracker, not the real class.
package net.minecraft.client;

public interface DeltaTracker {
}
