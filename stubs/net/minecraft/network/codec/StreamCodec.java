// Stand-in for Minecraft's StreamCodec: packets stay in one process here, so it has no wire format.
package net.minecraft.network.codec;

public final class StreamCodec<B, V> {
    public static <B, V> StreamCodec<B, V> unit(V value) { return new StreamCodec<>(); }
}
