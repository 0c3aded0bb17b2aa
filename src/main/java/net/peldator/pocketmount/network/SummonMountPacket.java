/*
 * Carries an empty client-to-server request to summon or dismiss the player's mount. The payload
 * has no fields, so its codec writes nothing and decodes to a fresh instance. The handler reads
 * everything from the server-side player: it runs on the main thread, looks for a whistle in the
 * nine hotbar slots, reports a missing or unbound whistle as a chat message, and otherwise passes
 * the bound UUID to MountWhistleItem.summonOrDismount.
 */
package net.peldator.pocketmount.network;

import java.util.UUID;

import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.item.MountWhistleItem;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SummonMountPacket() implements CustomPacketPayload {
    public static final Type<SummonMountPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("pocketmount", "summon_mount"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SummonMountPacket> STREAM_CODEC =
            StreamCodec.unit(new SummonMountPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SummonMountPacket packet, IPayloadContext context) {
        // enqueueWork runs the body on the main server thread, because inventory and world state
        // must not be touched from the network thread.
        context.enqueueWork(() -> {
            // The context player is a ServerPlayer only on the server side; any other player is
            // ignored.
            if (!(context.player() instanceof ServerPlayer player)) return;

            MinecraftServer server = player.level().getServer();
            if (server == null) return;

            ItemStack whistle = findHotbarWhistle(player);
            if (whistle.isEmpty()) {
                player.sendSystemMessage(Component.translatable("pocketmount.summon.no_whistle"));
                return;
            }

            UUID mountUuid = whistle.get(ModDataComponents.MOUNT_UUID.get());
            if (mountUuid == null) {
                player.sendSystemMessage(Component.translatable("pocketmount.summon.unbound"));
                return;
            }

            MountWhistleItem.summonOrDismount(player, whistle, mountUuid, server);
        });
    }

    private static ItemStack findHotbarWhistle(ServerPlayer player) {
        // Prefer a bound whistle so an unbound one never shadows a bound
        // whistle elsewhere in the hotbar.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.MOUNT_WHISTLE.get())
                    && stack.get(ModDataComponents.MOUNT_UUID.get()) != null) {
                return stack;
            }
        }
        // The second pass accepts any whistle, so an unbound one produces the unbound message
        // rather than no_whistle.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.MOUNT_WHISTLE.get())) return stack;
        }
        return ItemStack.EMPTY;
    }
}
