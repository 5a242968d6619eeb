/* Stand-in for DataFixerUpper's Codec (host library): turns values into data and back. */
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    /** A codec from a decoding and an encoding function. */
    static <A> Codec<A> of(Decoder<A> decoder, Encoder<A> encoder) {
        // DFU's Codec.of takes the encoder first and the decoder second; this stub takes them the
        // other way round.
        return new Codec<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.parse(ops, input); }
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encoder.encodeStart(ops, value); }
        };
    }

    /**
     * DFU has Decoder and Encoder as top-level interfaces with decode and encode methods; these
     * nested ones carry only parse and encodeStart.
     */
    interface Decoder<A> { <T> DataResult<A> parse(DynamicOps<T> ops, T input); }

    interface Encoder<A> { <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value); }

    Codec<String> STRING = of(new Decoder<>() {
        @Override public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    }, new Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
    });

    Codec<Boolean> BOOL = of(new Decoder<>() {
        @Override public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    }, new Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) { return DataResult.success(ops.createBoolean(value)); }
    });

    Codec<Number> NUMBER = of(new Decoder<>() {
        @Override public <T> DataResult<Number> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input); }
    }, new Encoder<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Number value) { return DataResult.success(ops.createNumeric(value)); }
    });

    Codec<Integer> INT = NUMBER.xmap(Number::intValue, i -> i);
    Codec<Float> FLOAT = NUMBER.xmap(Number::floatValue, f -> f);
    Codec<Double> DOUBLE = NUMBER.xmap(Number::doubleValue, d -> d);

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max
                ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        Codec<A> self = this;
        return of(new Decoder<>() {
            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(check); }
        }, new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return check.apply(value).flatMap(v -> self.encodeStart(ops, v));
            }
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, DataResult<S>> to, Function<? super S, DataResult<A>> from) {
        Codec<A> self = this;
        return of(new Decoder<>() {
            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(to); }
        }, new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return from.apply(value).flatMap(a -> self.encodeStart(ops, a));
            }
        });
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(new Decoder<>() {
            @Override public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (T item : items) {
                        DataResult<A> one = self.parse(ops, item);
                        // DFU's listOf reads every element and reports all failures together with
                        // a partial list; this stub stops at the first bad element and keeps no
                        // partial value.
                        if (one.result().isEmpty()) return DataResult.error(() -> one.errorMessage().orElse("?"));
                        out.add(one.result().get());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        }, new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> one = self.encodeStart(ops, a);
                    if (one.result().isEmpty()) return DataResult.error(() -> one.errorMessage().orElse("?"));
                    out.add(one.result().get());
                }
                return DataResult.success(ops.createList(out));
            }
        });
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }

    /**
     * A codec that reads a type id under {@code key} and hands the rest of the map to the codec
     * that the id selects.
     */
    default <E> Codec<E> dispatch(String key, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return of(new Decoder<>() {
            @Override public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    T id = map.get(key);
                    if (id == null) return DataResult.error(() -> "No key " + key + " in " + input);
                    return self.parse(ops, id).flatMap(a -> {
                        @SuppressWarnings("unchecked") Codec<E> c = (Codec<E>) codec.apply(a);
                        return c.parse(ops, input);
                    });
                });
            }
        }, new Encoder<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) {
                A a = type.apply(value);
                @SuppressWarnings("unchecked") Codec<E> c = (Codec<E>) codec.apply(a);
                return c.encodeStart(ops, value).flatMap(body -> self.encodeStart(ops, a).flatMap(id ->
                        ops.getMap(body).map(m -> {
                            Map<String, T> out = new java.util.LinkedHashMap<>();
                            out.put(key, id);
                            out.putAll(m);
                            return ops.createMap(out);
                        })));
            }
        });
    }
}
