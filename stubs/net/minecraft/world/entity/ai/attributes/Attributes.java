// Stand-in for Minecraft's Attributes: the attribute the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final ResourceLocation MOVEMENT_SPEED = ResourceLocation.fromNamespaceAndPath("minecraft", "movement_speed");

}
