// Stand-in for DataFixerUpper's MapCodec: a value kept as named entries of a plain Map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Works on a plain Java Map rather than DataFixerUpper's DynamicOps and MapLike.
 */
public record MapCodec<A>(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, ?>, A> decoder) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return new Codec<>(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encoder.accept(value, map);
            return map;
        }, data -> decoder.apply((Map<String, ?>) data));
    }
}
