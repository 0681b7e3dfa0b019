// Stand-in for net.neoforged.neoforge.attachment.AttachmentType, not the real class.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> b) { defaultValue = b.defaultValue; codec = b.codec; copyOnDeath = b.copyOnDeath; }
    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }
    T defaultValue() { return defaultValue.get(); }
    Codec<T> codec() { return codec; }
    boolean copyOnDeath() { return copyOnDeath; }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;
        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }
        public Builder<T> serialize(Codec<T> codec) { this.codec = codec; return this; }
        /**
         * Sets the flag without checking for a codec; NeoForge throws when copyOnDeath is used
         * with no serializer set.
         */
        public Builder<T> copyOnDeath() { copyOnDeath = true; return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(this); }
    }
}
