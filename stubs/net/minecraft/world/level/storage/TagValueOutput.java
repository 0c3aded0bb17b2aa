// Stand-in for Minecraft's TagValueOutput: saved values collected in a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();

    /**
     * Reporter and lookup are ignored here.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, Object lookup) { return new TagValueOutput(); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.encode(value)); }

    public CompoundTag buildResult() { return tag; }
}
