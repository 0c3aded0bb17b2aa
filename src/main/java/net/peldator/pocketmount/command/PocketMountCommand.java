/*
 * Registers an operator-only pocketmount command whose three subcommands all read their arguments,
 * fetch the server's MountBindingData and then either remove bindings or report them back to the
 * sender. The first MountBindingData.get call after boot also prunes stored tags and wounded flags
 * left without an owner. Return values follow the result: unbind gives 0 or 1, unbindAll gives the
 * number removed and info always gives 1.
 */
package net.peldator.pocketmount.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.peldator.pocketmount.data.MountBindingData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.network.chat.Component;

/**
 * Admin-only command (op level 2) to manage mount bindings.
 */
public class PocketMountCommand {

    /**
     * Registers the *pocketmount* command tree with the server dispatcher,
     * including the administrative unbind and info subcommands.
     *
     * @param dispatcher the dispatcher provided during the registration event
     */

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so sources below op level 2 can use none
        // of the subcommands.
        dispatcher.register(Commands.literal("pocketmount")
                .requires(src -> src.hasPermission(2))

                .then(Commands.literal("unbind")
                        .then(Commands.argument("mount_uuid", UuidArgument.uuid())
                                .executes(PocketMountCommand::unbindOne)))

                .then(Commands.literal("unbindAll")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(PocketMountCommand::unbindAll)))

                .then(Commands.literal("info")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(PocketMountCommand::info)))
        );
    }

    /** Unbind a single mount by its UUID from command arguments. */
    private static int unbindOne(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        UUID mountUuid = UuidArgument.getUuid(ctx, "mount_uuid");
        var server = ctx.getSource().getServer();
        var data = MountBindingData.get(server);

        // A mount counts as bound only when it has a whistle entry, so a UUID that was never bound
        // or is already unbound gets a failure message and returns 0.
        if (!data.isMountBound(mountUuid)) {
            ctx.getSource().sendFailure(Component.literal("No binding found for mount " + mountUuid));
            return 0;
        }

        // Clears the owner, whistle, stored tag and wounded flag for this mount in one call and
        // marks the data dirty so the change is saved.
        data.unbind(mountUuid);
        // The true flag also broadcasts the message to other operators.
        ctx.getSource().sendSuccess(()->Component.literal("Unbound mount ")
                .withStyle(ChatFormatting.GREEN)
                .append(Component.literal(mountUuid.toString())
                        .withStyle(ChatFormatting.GRAY)), true);
        return 1;
    }

    /** Unbind all mounts owned by the specified players in the command. */
    private static int unbindAll(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        var targets = GameProfileArgument.getGameProfiles(ctx, "player");
        var server = ctx.getSource().getServer();
        var data = MountBindingData.get(server);

        int total = 0;
        for (var p : targets) {
            // findMountsByOwner builds a new list, so unbinding inside this loop does not change
            // the collection being iterated. For example, targets owning 2 and 1 mounts give a
            // total of 3.
            for (UUID mountUuid : data.findMountsByOwner(p.id())) {
                data.unbind(mountUuid);
                total++;
            }
        }
        // The lambda passed to sendSuccess can only capture an effectively final variable, and
        // total changes inside the loop.
        final int totalFinal = total;
        ctx.getSource().sendSuccess(() -> Component.literal("Unbound " + totalFinal + " mount(s)")
                .withStyle(ChatFormatting.GREEN), true);
        // Returns 0 when no target owned a mount, so the command reports that nothing was removed.
        return total;
    }

    /** Displays binding information for each player targeted by the command. */
    private static int info(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        var targets = GameProfileArgument.getGameProfiles(ctx, "player");
        var server = ctx.getSource().getServer();
        var data = MountBindingData.get(server);

        for (var p : targets) {
            var mounts = data.findMountsByOwner(p.id());
            // The false flag sends each line to the command's sender only, not to other operators.
            ctx.getSource().sendSuccess(() -> Component.literal(p.name() + " has " +
                            mounts.size() + " mount(s) bound:")
                    .withStyle(ChatFormatting.AQUA), false);
            for (UUID mountUuid : mounts) {
                // A mount shows as stored when its tag is held in the saved data and as in world
                // otherwise; wounded adds a separate red marker.
                boolean stored = data.isStored(mountUuid);
                boolean wounded = data.isWounded(mountUuid);
                ctx.getSource().sendSuccess(()->
                        Component.literal("  \u2022 " + mountUuid)
                                .append(Component.literal(stored ? " [stored]" : " [in world]")
                                        .withStyle(stored ? ChatFormatting.YELLOW : ChatFormatting.GREEN))
                                .append(wounded ? Component.literal(" [wounded]")
                                        .withStyle(ChatFormatting.RED) : Component.empty()), false);
            }
        }
        // Always returns 1, even when no target owns any mount.
        return 1;
    }
}
