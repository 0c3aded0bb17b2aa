// Stand-in for Minecraft's PlayerList: the players online; each one's inventory is kept in the world file.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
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

    @SuppressWarnings("unchecked")
    public void placeNewPlayer(ServerPlayer player) {
        Object inventory = server.worldData("players").get(player.getUUID().toString());
        if (inventory != null) player.getInventory().load((Map<String, ?>) inventory);
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        server.worldData("players").put(player.getUUID().toString(), player.getInventory().save());
        players.remove(player);
        player.discard();
    }
}
