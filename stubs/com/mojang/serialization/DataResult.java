/* Stand-in for DataFixerUpper's DataResult (host library): a value or an error message. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<String> errorMessage() { return Optional.ofNullable(error); }

    public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <S> DataResult<S> flatMap(Function<? super R, DataResult<S>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, error);
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        // allowPartial has no effect, as no partial value is kept; DFU returns the partial value
        // when it is allowed and present.
        if (error == null) return value;
        onError.accept(error);
        throw new IllegalStateException(error);
    }

    @Override
    public String toString() { return error == null ? "DataResult[" + value + "]" : "DataResult[error: " + error + "]"; }
}
