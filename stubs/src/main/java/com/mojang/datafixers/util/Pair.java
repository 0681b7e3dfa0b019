// Stand-in for com.mojang.datafixers.util.Pair, not the real class.
package com.mojang.datafixers.util;

import java.util.function.Function;

public record Pair<F, S>(F first, S second) {
    public static <F, S> Pair<F, S> of(F f, S s) { return new Pair<>(f, s); }
    public F getFirst() { return first; }
    public S getSecond() { return second; }
    public <F2> Pair<F2, S> mapFirst(Function<? super F, ? extends F2> f) { return of(f.apply(first), second); }
    public <S2> Pair<F, S2> mapSecond(Function<? super S, ? extends S2> f) { return of(first, f.apply(second)); }
    @Override public String toString() { return "(" + first + ", " + second + ")"; }
}
