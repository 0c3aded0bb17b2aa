// Stand-in for Minecraft's ByteBufCodecs: the stream codecs the mod names.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>();
    public static final StreamCodec<RegistryFriendlyByteBuf, Float> FLOAT = new StreamCodec<>();
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = new StreamCodec<>();

}
