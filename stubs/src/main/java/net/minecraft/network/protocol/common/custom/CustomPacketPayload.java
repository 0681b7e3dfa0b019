// Stand-in for net.minecraft.network.protocol.common.custom.CustomPacketPayload, not the real class.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public enum Type {
    }
}
