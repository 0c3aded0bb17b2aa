// Stand-in for DataFixerUpper's Codec: turns a value into plain Java data (Map, List, String, Number, Boolean) and back.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Converts straight to plain Java values and throws on bad data, whereas DataFixerUpper codecs go
 * through DynamicOps and return a DataResult.
 */
public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    public static final Codec<Float> FLOAT = new Codec<>(f -> f, o -> ((Number) o).floatValue());
    public static final Codec<Double> DOUBLE = new Codec<>(d -> d, o -> ((Number) o).doubleValue());
    public static final Codec<Integer> INT = new Codec<>(i -> i, o -> ((Number) o).intValue());
    public static final Codec<Boolean> BOOL = new Codec<>(b -> b, o -> (Boolean) o);
    public static final Codec<String> STRING = new Codec<>(s -> s, o -> (String) o);

    public Object encode(A value) { return encoder.apply(value); }

    public A decode(Object data) { return decoder.apply(data); }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> list.stream().map(this::encode).toList(),
                data -> ((List<?>) data).stream().map(this::decode).toList());
    }

    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    public MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((value, map) -> map.put(name, encode(value)), map -> decode(map.get(name)));
    }

    public MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((value, map) -> value.ifPresent(v -> map.put(name, encode(v))),
                map -> Optional.ofNullable(map.get(name)).map(this::decode));
    }

    public MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>((value, map) -> map.put(name, encode(value)),
                map -> map.containsKey(name) ? decode(map.get(name)) : defaultValue);
    }
}
