// Stand-in for Minecraft's TagValueInput: saved values read from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) { this.tag = tag; }

    /**
     * Reporter and lookup are ignored here.
     */
    public static ValueInput create(ProblemReporter reporter, Object lookup, CompoundTag tag) { return new TagValueInput(tag); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) { return Optional.ofNullable(tag.get(key)).map(codec::decode); }
}
