// Stand-in for com.mojang.serialization.Codec, not the real class.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    static <A> Codec<A> of(Enc<A> enc, Dec<A> dec) {
        return new Codec<>() {
            // The prefix is dropped, whereas DataFixerUpper's primitive codecs merge the value
            // into it through mergeToPrimitive.
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return enc.write(input, ops); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return dec.read(ops, input).map(a -> Pair.of(a, ops.empty())); }
        };
    }
    interface Enc<A> { <T> DataResult<T> write(A a, DynamicOps<T> ops); }
    interface Dec<A> { <T> DataResult<A> read(DynamicOps<T> ops, T t); }

    Codec<Boolean> BOOL = of(new Enc<>() { public <T> DataResult<T> write(Boolean a, DynamicOps<T> o) { return DataResult.success(o.createBoolean(a)); } },
            new Dec<>() { public <T> DataResult<Boolean> read(DynamicOps<T> o, T t) { return o.getBooleanValue(t); } });
    Codec<Byte> BYTE = numeric(Number::byteValue);
    Codec<Short> SHORT = numeric(Number::shortValue);
    Codec<Integer> INT = numeric(Number::intValue);
    Codec<Long> LONG = numeric(Number::longValue);
    Codec<Float> FLOAT = numeric(Number::floatValue);
    Codec<Double> DOUBLE = numeric(Number::doubleValue);
    Codec<String> STRING = of(new Enc<>() { public <T> DataResult<T> write(String a, DynamicOps<T> o) { return DataResult.success(o.createString(a)); } },
            new Dec<>() { public <T> DataResult<String> read(DynamicOps<T> o, T t) { return o.getStringValue(t); } });

    private static <N extends Number> Codec<N> numeric(Function<Number, N> conv) {
        return of(new Enc<>() { public <T> DataResult<T> write(N a, DynamicOps<T> o) { return DataResult.success(num(o, a)); } },
                new Dec<>() { public <T> DataResult<N> read(DynamicOps<T> o, T t) { return o.getNumberValue(t).map(conv); } });
    }
    private static <T> T num(DynamicOps<T> o, Number n) {
        return n instanceof Integer i ? o.createInt(i) : n instanceof Long l ? o.createLong(l) : n instanceof Byte b ? o.createByte(b)
                : n instanceof Short sh ? o.createShort(sh) : n instanceof Float f ? o.createFloat(f) : o.createDouble(n.doubleValue());
    }

    static Codec<Integer> intRange(int min, int max) { return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v)); }

    /**
     * Stops at the first bad element with no partial list, while DataFixerUpper's list codec goes
     * on through the other elements, keeps the good ones as a partial result and reports every
     * error.
     */
    static <A> Codec<List<A>> list(Codec<A> element) {
        return of(new Enc<>() {
            public <T> DataResult<T> write(List<A> list, DynamicOps<T> o) {
                List<T> out = new ArrayList<>();
                for (A a : list) { DataResult<T> r = element.encodeStart(o, a); if (r.isError()) return DataResult.error(() -> r.error().get().message()); out.add(r.getOrThrow()); }
                return DataResult.success(o.createList(out.stream()));
            }
        }, new Dec<>() {
            public <T> DataResult<List<A>> read(DynamicOps<T> o, T t) {
                return o.getStream(t).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    for (T e : (Iterable<T>) s::iterator) { DataResult<A> r = element.parse(o, e); if (r.isError()) return DataResult.error(() -> r.error().get().message()); out.add(r.getOrThrow()); }
                    return DataResult.success(out);
                });
            }
        });
    }
    default Codec<List<A>> listOf() { return list(this); }

    /**
     * The first bad entry aborts with one generic message and no partial map, while
     * DataFixerUpper's map codec keeps the good entries as a partial result and joins all errors.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(new Enc<>() {
            public <T> DataResult<T> write(Map<K, V> map, DynamicOps<T> o) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<String> k = keyCodec.encodeStart(o, e.getKey()).flatMap(o::getStringValue);
                    DataResult<T> v = valueCodec.encodeStart(o, e.getValue());
                    if (k.isError() || v.isError()) return DataResult.error(() -> "Cannot encode map entry " + e);
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(o.createMap(out));
            }
        }, new Dec<>() {
            public <T> DataResult<Map<K, V>> read(DynamicOps<T> o, T t) {
                return o.getMap(t).flatMap(m -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : m.entrySet()) {
                        DataResult<K> k = keyCodec.parse(o, o.createString(e.getKey()));
                        DataResult<V> v = valueCodec.parse(o, e.getValue());
                        if (k.isError() || v.isError()) return DataResult.error(() -> "Cannot decode map entry " + e.getKey());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        });
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return from.apply(input).<A>map(a -> a).flatMap(a -> self.encode(a, ops, prefix)); }
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).<S>map(s -> s).map(s -> Pair.of(s, p.getSecond()))); }
        };
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) { return flatXmap(to, s -> DataResult.success(from.apply(s))); }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check::apply, check::apply); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a)); }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) { return dispatch("type", type, codec); }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return MapCodec.dispatch(typeKey, this, type, codec).codec();
    }
}
