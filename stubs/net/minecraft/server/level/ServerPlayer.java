// Stand-in for Minecraft's ServerPlayer: a player on the server, with respawning and teleporting.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    @Override
    public ServerLevel level() { return (ServerLevel) level; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(level().getServer(), 0); }

    /**
     * Heals this same player in place, whereas Minecraft replaces the player with a new object on
     * respawn.
     */
    public void respawn() {
        setHealth(getMaxHealth());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    public void teleportTo(ServerLevel to, double x, double y, double z) {
        stopRiding();
        setPos(x, y, z);
        ServerLevel from = level();
        if (to == from) return;
        from.removeEntity(this);
        level = to;
        to.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
    }
}
