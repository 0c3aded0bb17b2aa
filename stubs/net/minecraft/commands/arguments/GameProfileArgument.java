// Stand-in for Minecraft's GameProfileArgument: a player name, found among every player that has joined.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import standin.Game;

public class GameProfileArgument implements ArgumentType<String> {
    public static GameProfileArgument gameProfile() { return new GameProfileArgument(); }

    public static Collection<GameProfile> getGameProfiles(CommandContext<?> context, String name) throws CommandSyntaxException {
        String player = context.getArgument(name, String.class);
        // Takes one name only; selectors such as @a, which Minecraft accepts, find no profile
        // here.
        GameProfile profile = Game.PROFILES.get(player.toLowerCase(Locale.ROOT));
        if (profile == null) throw new CommandSyntaxException("Unknown player: " + player);
        return List.of(profile);
    }

    @Override
    public String parse(String word) { return word; }
}
