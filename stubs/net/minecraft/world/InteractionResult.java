// Stand-in for Minecraft's InteractionResult: whether an interaction did something.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, PASS }
