// Stand-in for Minecraft's CommandSourceStack: who runs a command and at what permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import standin.Game;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public MinecraftServer getServer() { return server; }

    /**
     * Ignores broadcastToAdmins, which in Minecraft also tells operators; the text goes to
     * Game.MESSAGES.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { Game.MESSAGES.add(message.get().getString()); }

    public void sendFailure(Component message) { Game.MESSAGES.add(message.getString()); }
}
