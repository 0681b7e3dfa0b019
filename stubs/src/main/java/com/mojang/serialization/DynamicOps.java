// Stand-in for com.mojang.serialization.DynamicOps, not the real class.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createList(Stream<T> values);
    T createMap(Map<String, T> map);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getMap(T input);

    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    default boolean compressMaps() { return false; }

    /**
     * Abstract in DataFixerUpper, each ops type supplying its own; this default tries map, list,
     * number, string in turn, so a JsonOps boolean converts as 1 or 0.
     */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (out == this) return (U) input;
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) { Map<String, U> m = new LinkedHashMap<>(); map.getOrThrow().forEach((k, v) -> m.put(k, convertTo(out, v))); return out.createMap(m); }
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) return out.createList(list.getOrThrow().map(v -> convertTo(out, v)));
        DataResult<Number> num = getNumberValue(input);
        if (num.isSuccess()) return out.createNumeric(num.getOrThrow());
        DataResult<String> str = getStringValue(input);
        return str.isSuccess() ? out.createString(str.getOrThrow()) : out.empty();
    }
}
