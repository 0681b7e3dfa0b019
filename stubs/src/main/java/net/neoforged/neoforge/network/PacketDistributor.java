// Stand-in for net.neoforged.neoforge.network.PacketDistributor, not the real class.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
