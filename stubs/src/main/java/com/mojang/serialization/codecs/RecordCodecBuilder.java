// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder, not the real class.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new RecordCodecBuilder<>(o -> o, new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, input);
                    // Stops at the first failing field, whereas DataFixerUpper's builder decodes
                    // every field and joins all their error messages.
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    args[i] = r.getOrThrow();
                }
                return DataResult.success(ctor.apply(args));
            }
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<Map<String, T>> r = ((RecordCodecBuilder<O, Object>) f).codec.encode(((RecordCodecBuilder<O, Object>) f).getter.apply(input), ops, prefix);
                    // Returns the first field error and leaves earlier fields in prefix;
                    // DataFixerUpper's builder keeps encoding the rest and collects every error.
                    if (r.isError()) return r;
                }
                return DataResult.success(prefix);
            }
        });
    }

    /**
     * Groups of one to eight fields only; DataFixerUpper's Instance goes up to sixteen and also
     * offers point and stable.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(List.of(f1)); }
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) { return new P2<>(List.of(f1, f2)); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) { return new P3<>(List.of(f1, f2, f3)); }
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) { return new P4<>(List.of(f1, f2, f3, f4)); }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) { return new P5<>(List.of(f1, f2, f3, f4, f5)); }
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) { return new P6<>(List.of(f1, f2, f3, f4, f5, f6)); }
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) { return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7)); }
        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) { return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8)); }
    }

    /**
     * The Instance argument is ignored and the builder is returned directly, whereas
     * DataFixerUpper's apply goes through the instance and returns an App.
     */
    public record P1<O, T1>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<T1, O> fn) { return build(fields, a -> fn.apply((T1) a[0])); } }
    public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1])); } }
    public record P3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F3<T1, T2, T3, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2])); } }
    public record P4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F4<T1, T2, T3, T4, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); } }
    public record P5<O, T1, T2, T3, T4, T5>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F5<T1, T2, T3, T4, T5, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); } }
    public record P6<O, T1, T2, T3, T4, T5, T6>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F6<T1, T2, T3, T4, T5, T6, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); } }
    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F7<T1, T2, T3, T4, T5, T6, T7, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); } }
    public record P8<O, T1, T2, T3, T4, T5, T6, T7, T8>(List<RecordCodecBuilder<O, ?>> fields) { public RecordCodecBuilder<O, O> apply(Instance<O> i, F8<T1, T2, T3, T4, T5, T6, T7, T8, O> fn) { return build(fields, a -> fn.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); } }
    public interface F3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    public interface F4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }
    public interface F5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }
    public interface F6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }
    public interface F7<T1, T2, T3, T4, T5, T6, T7, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7); }
    public interface F8<T1, T2, T3, T4, T5, T6, T7, T8, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8); }
}
