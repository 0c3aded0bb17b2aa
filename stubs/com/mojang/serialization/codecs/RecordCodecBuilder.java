// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec built from a record's fields.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/**
 * Only groups of three and five fields exist here, whereas DataFixerUpper offers every size from
 * one to sixteen; decoding throws instead of returning an error result.
 */
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> field) {
    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encode(O value, Map<String, Object> map) {
        field.encoder().accept(getter.apply(value), map);
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }

    public static final class Instance<O> {
        @SuppressWarnings("unchecked")
        public <A, B, C> Group<O, Function3<A, B, C, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Group<>(List.of(a, b, c), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }

        @SuppressWarnings("unchecked")
        public <A, B, C, D, E> Group<O, Function5<A, B, C, D, E, O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new Group<>(List.of(a, b, c, d, e),
                    (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    public record Group<O, F>(List<RecordCodecBuilder<O, ?>> fields, BiFunction<F, Object[], O> construct) {
        public MapCodec<O> apply(Instance<O> instance, F constructor) {
            return new MapCodec<>((value, map) -> fields.forEach(f -> f.encode(value, map)),
                    map -> construct.apply(constructor,
                            fields.stream().map(f -> f.field().decoder().apply(map)).toArray()));
        }
    }
}
