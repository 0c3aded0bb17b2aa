// Stand-in for Minecraft's ValueInput: where an entity reads its saved values.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
}
