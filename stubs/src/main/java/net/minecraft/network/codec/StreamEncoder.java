// Stand-in for net.minecraft.network.codec.StreamEncoder, not the real class.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
