// Stand-in for Minecraft's server: three levels, players, commands, ticks, and the world kept as JSON.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps all saved state in one JSON map, read in the constructor and written only by stop, with
 * sections for players, each level's entities and saved data; Minecraft uses separate region,
 * player and data files.
 */
public class MinecraftServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path worldFile;
    private final Map<String, Object> world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private int tickCount;

    @SuppressWarnings("unchecked")
    public MinecraftServer(Path worldDir) throws IOException {
        worldFile = worldDir.resolve("world.json");
        world = Files.exists(worldFile) ? GSON.fromJson(Files.readString(worldFile), Map.class) : new LinkedHashMap<>();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            ServerLevel level = new ServerLevel(this, key);
            levels.put(key, level);
            for (Object saved : (List<Object>) worldData("levels").getOrDefault(key.location().toString(), List.of())) {
                EntityType.create(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), CompoundTag.CODEC.decode(saved)),
                        level, EntitySpawnReason.LOAD).ifPresent(level::addFreshEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> worldData(String section) {
        return (Map<String, Object>) world.computeIfAbsent(section, k -> new LinkedHashMap<>());
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, 4); }

    public int getTickCount() { return tickCount; }

    /**
     * Only counts the tick and posts ServerTickEvent.Post; a NeoForge server also posts
     * ServerTickEvent.Pre and ticks its levels.
     */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() throws IOException {
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        overworld().getDataStorage().save();
        levels.forEach((key, level) -> worldData("levels").put(key.location().toString(), level.getAllEntities().stream().map(entity -> {
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            return entity.save(output) ? output.buildResult() : null;
        }).filter(Objects::nonNull).toList()));
        Files.createDirectories(worldFile.getParent());
        Files.writeString(worldFile, GSON.toJson(world));
    }
}
