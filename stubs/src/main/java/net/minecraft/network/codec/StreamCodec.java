// Stand-in for net.minecraft.network.codec.StreamCodec, not the real class.
package net.minecraft.network.codec;

import com.mojang.serialization.codecs.RecordCodecBuilder.*;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B b) { return decoder.decode(b); }
            public void encode(B b, V v) { encoder.encode(b, v); }
        };
    }
    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) { return of((b, v) -> encoder.encode(v, b), decoder); }
    static <B, V> StreamCodec<B, V> recursive(java.util.function.UnaryOperator<StreamCodec<B, V>> f) {
        Object[] box = new Object[1];
        @SuppressWarnings("unchecked") StreamCodec<B, V> lazy = of((b, v) -> ((StreamCodec<B, V>) box[0]).encode(b, v), b -> ((StreamCodec<B, V>) box[0]).decode(b));
        box[0] = f.apply(lazy);
        return lazy;
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) { return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b))); }
    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> op) { return op.apply(this); }
    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }
    default <U> StreamCodec<B, U> dispatch(Function<? super U, ? extends V> type, Function<? super V, ? extends StreamCodec<? super B, ? extends U>> codec) {
        return of((b, u) -> { V t = type.apply(u); encode(b, t); @SuppressWarnings("unchecked") StreamCodec<B, U> c = (StreamCodec<B, U>) codec.apply(t); c.encode(b, u); },
                b -> codec.apply(decode(b)).decode(b));
    }

    interface CodecOperation<B, S, T> { StreamCodec<B, T> apply(StreamCodec<B, S> codec); }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); }, b -> { T1 t1 = c1.decode(b); return f.apply(t1); });
    }
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); }, b -> { T1 t1 = c1.decode(b); T2 t2 = c2.decode(b); return f.apply(t1, t2); });
    }
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, F3<T1, T2, T3, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); }, b -> { T1 t1 = c1.decode(b); T2 t2 = c2.decode(b); T3 t3 = c3.decode(b); return f.apply(t1, t2, t3); });
    }
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, F4<T1, T2, T3, T4, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); c4.encode(b, g4.apply(v)); }, b -> { T1 t1 = c1.decode(b); T2 t2 = c2.decode(b); T3 t3 = c3.decode(b); T4 t4 = c4.decode(b); return f.apply(t1, t2, t3, t4); });
    }
    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, F5<T1, T2, T3, T4, T5, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); c4.encode(b, g4.apply(v)); c5.encode(b, g5.apply(v)); }, b -> { T1 t1 = c1.decode(b); T2 t2 = c2.decode(b); T3 t3 = c3.decode(b); T4 t4 = c4.decode(b); T5 t5 = c5.decode(b); return f.apply(t1, t2, t3, t4, t5); });
    }
    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6, F6<T1, T2, T3, T4, T5, T6, C> f) {
        return of((b, v) -> { c1.encode(b, g1.apply(v)); c2.encode(b, g2.apply(v)); c3.encode(b, g3.apply(v)); c4.encode(b, g4.apply(v)); c5.encode(b, g5.apply(v)); c6.encode(b, g6.apply(v)); }, b -> { T1 t1 = c1.decode(b); T2 t2 = c2.decode(b); T3 t3 = c3.decode(b); T4 t4 = c4.decode(b); T5 t5 = c5.decode(b); T6 t6 = c6.decode(b); return f.apply(t1, t2, t3, t4, t5, t6); });
    }
}
