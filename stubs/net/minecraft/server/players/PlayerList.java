// Stand-in for Minecraft's PlayerList: the players online; each one is saved in the world file when it leaves.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void placeNewPlayer(ServerPlayer player) {
        Object saved = server.worldData("players").get(player.getUUID().toString());
        if (saved != null) player.load(TagValueInput.create(ProblemReporter.DISCARDING, null, CompoundTag.CODEC.decode(saved)));
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Saves and discards the player without posting PlayerLoggedOutEvent, which NeoForge fires
     * when a player leaves.
     */
    public void remove(ServerPlayer player) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, null);
        player.save(output);
        server.worldData("players").put(player.getUUID().toString(), output.buildResult());
        players.remove(player);
        player.discard();
    }
}
