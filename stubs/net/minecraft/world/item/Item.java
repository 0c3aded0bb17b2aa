// Stand-in for Minecraft's Item: an id, default components, and what using it does.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item {
    final ResourceKey<Item> id;
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        id = properties.id;
        components = properties.components;
    }

    /**
     * Returns PASS even for food, which Minecraft would start eating.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public static class Properties {
        private ResourceKey<Item> id;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        /**
         * Max stack size is ignored in this stub.
         */
        public Properties stacksTo(int max) { return this; }

        public Properties food(FoodProperties food) {
            components.put(DataComponents.FOOD, food);
            return this;
        }
    }
}
