// Stand-in for Minecraft's UUIDUtil: the UUID codecs.
package net.minecraft.core;

import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /**
     * Stores UUIDs as strings, where Minecraft stores four-int arrays.
     */
    public static final Codec<UUID> CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final StreamCodec<RegistryFriendlyByteBuf, UUID> STREAM_CODEC = new StreamCodec<>();

}
