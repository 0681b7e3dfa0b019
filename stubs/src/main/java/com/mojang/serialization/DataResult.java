// Stand-in for com.mojang.serialization.DataResult, not the real class.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Tracks no Lifecycle, unlike DataFixerUpper's DataResult, whose successes and errors each carry
 * one.
 */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) { this.value = value; this.message = message; }
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message); }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(message, Optional.ofNullable(value))) : Optional.empty(); }
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E { if (isError()) throw exception.apply(message.get()); return value; }
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return isSuccess() ? success(f.apply(value)) : new DataResult<>(value == null ? null : f.apply(value), message); }
    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        if (isSuccess()) return f.apply(value);
        if (value == null) return error(message);
        DataResult<T> next = f.apply(value);
        Supplier<String> m = message;
        return new DataResult<>(next.value, next.isError() ? () -> m.get() + "; " + next.message.get() : m);
    }
    public DataResult<R> mapError(Function<String, String> f) { return isSuccess() ? this : new DataResult<>(value, () -> f.apply(message.get())); }
    @Override public String toString() { return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']"; }

    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialResult) {
        public String message() { return messageSupplier.get(); }
    }
}
