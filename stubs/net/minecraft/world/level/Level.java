// Stand-in for Minecraft's Level: a dimension and its entities; a plain Level is the client's copy.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return getServer() == null; }

    public MinecraftServer getServer() { return null; }

    /**
     * Returns the level itself in place of a registry access.
     */
    public Object registryAccess() { return this; }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    public List<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    public boolean addFreshEntity(Entity entity) { return entities.putIfAbsent(entity.getUUID(), entity) == null; }

    public void removeEntity(Entity entity) { entities.remove(entity.getUUID(), entity); }
}
