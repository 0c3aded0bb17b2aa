// Stand-in for Minecraft's EntityType: the types the host knows, and rebuilding an entity from its saved tag.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import com.mojang.serialization.Codec;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public record EntityType<T extends Entity>(String id, String name, BiFunction<EntityType<T>, Level, T> factory,
                                           float maxHealth, double movementSpeed) {
    public static final EntityType<LivingEntity> HORSE = new EntityType<>("minecraft:horse", "Horse", LivingEntity::new, 30, 0.225);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", "Item", ItemEntity::new, 0, 0);
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", "Player", null, 20, 0.1);
    private static final Map<String, EntityType<?>> BY_ID = Map.of(HORSE.id, HORSE, ITEM.id, ITEM);

    public T create(Level level, EntitySpawnReason reason) { return factory.apply(this, level); }

    /**
     * Only horse and item ids are known here, so any other id gives empty rather than a full
     * registry lookup.
     */
    public static Optional<Entity> create(ValueInput input, Level level, EntitySpawnReason reason) {
        return input.read("id", Codec.STRING).map(BY_ID::get).map(type -> {
            Entity entity = type.create(level, reason);
            entity.load(input);
            return entity;
        });
    }
}
