// Stand-in for Minecraft's DataComponents: the vanilla component the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.<FoodProperties>builder().build();

}
