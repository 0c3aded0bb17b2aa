// Stand-in for Minecraft's CompoundTag: named values, kept as plain Java data.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public class CompoundTag extends LinkedHashMap<String, Object> {
    @SuppressWarnings("unchecked")
    public static final Codec<CompoundTag> CODEC = new Codec<>(tag -> tag, data -> {
        CompoundTag tag = new CompoundTag();
        tag.putAll((Map<String, ?>) data);
        return tag;
    });
}
