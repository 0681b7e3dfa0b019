// Stand-in for com.mojang.serialization.MapCodec, not the real class.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // A prefix that is not a map is replaced by an empty map here, while
                // DataFixerUpper merges the built record into the prefix and fails when that
                // cannot be done.
                Map<String, T> m = new LinkedHashMap<>(ops.getMap(prefix).result().orElse(Map.of()));
                return self.encode(input, ops, m).map(ops::createMap);
            }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // A null or empty input decodes as an empty map here; DataFixerUpper's codec()
                // passes it to getMap, which fails for non-maps such as JsonNull.
                DataResult<Map<String, T>> m = input == null || input.equals(ops.empty()) ? DataResult.success(Map.of()) : ops.getMap(input);
                return m.flatMap(map -> self.decode(ops, map)).map(a -> Pair.of(a, input));
            }
            @Override public String toString() { return "MapCodec[" + self + "]"; }
        };
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) { return self.decode(ops, input).flatMap(a -> to.apply(a).<S>map(s -> s)); }
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> prefix) { return from.apply(input).<A>map(a -> a).flatMap(a -> self.encode(a, ops, prefix)); }
        };
    }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
    public MapCodec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check::apply, check::apply); }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }
    /**
     * Returns a Codec, whereas DataFixerUpper's MapCodec.orElse returns a MapCodec.
     */
    public Codec<A> orElse(A fallback) { Codec<A> c = codec(); return Codec.of(new Codec.Enc<>() { public <T> DataResult<T> write(A a, DynamicOps<T> o) { return c.encodeStart(o, a); } },
            new Codec.Dec<>() { public <T> DataResult<A> read(DynamicOps<T> o, T t) { return DataResult.success(c.parse(o, t).result().orElse(fallback)); } }); }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value.get()); }
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) { return DataResult.success(prefix); }
        };
    }

    public static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T v = input.get(name);
                return v == null ? DataResult.error(() -> "No key " + name + " in " + input.keySet()) : codec.parse(ops, v).mapError(e -> name + ": " + e);
            }
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return codec.encodeStart(ops, input).mapError(e -> name + ": " + e).map(v -> { prefix.put(name, v); return prefix; });
            }
            @Override public String toString() { return name; }
        };
    }

    public static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T v = input.get(name);
                if (v == null) return DataResult.success(Optional.empty());
                DataResult<A> r = codec.parse(ops, v);
                return r.isSuccess() || !lenient ? r.map(Optional::of) : DataResult.success(Optional.empty());
            }
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (input.isEmpty()) return DataResult.success(prefix);
                return codec.encodeStart(ops, input.get()).map(v -> { prefix.put(name, v); return prefix; });
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <K, E> MapCodec<E> dispatch(String typeKey, Codec<K> typeCodec, Function<? super E, ? extends K> type, Function<? super K, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Missing " + typeKey);
                return typeCodec.parse(ops, t).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, input));
            }
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> prefix) {
                K k = type.apply(input);
                return typeCodec.encodeStart(ops, k).flatMap(t -> { prefix.put(typeKey, t); return ((MapCodec<E>) codec.apply(k)).encode(input, ops, prefix); });
            }
        };
    }
}
