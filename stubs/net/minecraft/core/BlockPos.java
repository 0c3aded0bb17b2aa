// Stand-in for Minecraft's BlockPos: a block's integer position.
package net.minecraft.core;

import java.util.List;

import com.mojang.serialization.Codec;

public record BlockPos(int x, int y, int z) {
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf()
            .xmap(l -> new BlockPos(l.get(0), l.get(1), l.get(2)), pos -> List.of(pos.x, pos.y, pos.z));
}
