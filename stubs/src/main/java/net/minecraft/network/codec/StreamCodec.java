// Stand-in for net.minecraft.network.codec.StreamCodec, not the real class.
package net.minecraft.network.codec;

public class StreamCodec {
}
