// Stand-in for Minecraft's RegistryFriendlyByteBuf: only a type parameter here, as packets stay in one process.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {}
