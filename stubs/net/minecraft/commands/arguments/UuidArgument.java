// Stand-in for Minecraft's UuidArgument.
package net.minecraft.commands.arguments;

import java.util.UUID;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class UuidArgument implements ArgumentType<UUID> {
    public static UuidArgument uuid() { return new UuidArgument(); }

    public static UUID getUuid(CommandContext<?> context, String name) { return context.getArgument(name, UUID.class); }

    /**
     * Parses a whole word here, unlike Minecraft, whose parse reads from a StringReader.
     */
    @Override
    public UUID parse(String word) throws CommandSyntaxException {
        try {
            return UUID.fromString(word);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Invalid UUID: " + word);
        }
    }
}
