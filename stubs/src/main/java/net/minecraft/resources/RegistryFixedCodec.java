// Stand-in for net.minecraft.resources.RegistryFixedCodec, not the real class.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFixedCodec {
    private RegistryFixedCodec() {}
    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry) {
        return Codec.of(new Codec.Enc<>() {
            // Encodes even without RegistryOps; the real codec errors when the ops cannot reach
            // the registry.
            public <T> DataResult<T> write(Holder<E> h, DynamicOps<T> ops) {
                return h.unwrapKey().map(k -> DataResult.success(ops.createString(k.location().toString()))).orElseGet(() -> DataResult.error(() -> "Can't encode unregistered holder " + h));
            }
        }, new Codec.Dec<>() {
            public <T> DataResult<Holder<E>> read(DynamicOps<T> ops, T t) {
                if (!(ops instanceof RegistryOps<T> r)) return DataResult.error(() -> "Can't access registry " + registry.location());
                return ResourceLocation.CODEC.parse(ops, t).flatMap(id -> r.getter(registry).flatMap(g -> g.get(ResourceKey.create(registry, id)))
                        .<DataResult<Holder<E>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Failed to get element " + id)));
            }
        });
    }
}
