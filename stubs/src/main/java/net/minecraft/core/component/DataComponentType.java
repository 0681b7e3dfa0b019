// Stand-in for net.minecraft.core.component.DataComponentType, not the real class.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    Codec<T> codec();
    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();
    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> c) { codec = c; return this; }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> c) { streamCodec = c; return this; }
        public DataComponentType<T> build() {
            Codec<T> c = codec;
            // When neither codec was given, this stub builds a type whose codecs are both null.
            // Minecraft's builder throws for a missing codec instead.
            StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec != null ? streamCodec : c != null ? net.minecraft.network.codec.ByteBufCodecs.fromCodecWithRegistries(c) : null;
            return new DataComponentType<>() {
                public Codec<T> codec() { return c; }
                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return s; }
                @Override public String toString() { return "DataComponentType[" + net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this) + "]"; }
            };
        }
    }
}
