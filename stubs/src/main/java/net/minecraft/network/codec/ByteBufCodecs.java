// Stand-in for net.minecraft.network.codec.ByteBufCodecs, not the real class.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
