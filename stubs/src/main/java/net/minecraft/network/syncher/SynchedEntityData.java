// Stand-in for net.minecraft.network.syncher.SynchedEntityData, not the real class.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
}
