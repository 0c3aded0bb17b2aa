// Stand-in for NeoForge's AttachmentType: entity data made on first access, saved when it has a serializer.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

public final class AttachmentType<T> {
    public final Supplier<T> defaultValue;
    public final MapCodec<T> serializer;

    private AttachmentType(Supplier<T> defaultValue, MapCodec<T> serializer) {
        this.defaultValue = defaultValue;
        this.serializer = serializer;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private MapCodec<T> serializer;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(MapCodec<T> serializer) {
            this.serializer = serializer;
            return this;
        }

        /**
         * copyOnDeath records nothing in this stub, while NeoForge's builder marks the attachment
         * to be copied to the respawned player.
         */
        public Builder<T> copyOnDeath() { return this; }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue, serializer); }
    }
}
