package net.peldator.pocketmount.item;

import java.util.UUID;

import net.peldator.pocketmount.PocketMountConfig;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.data.MountBindingData;
import net.peldator.pocketmount.events.MountWorldEvents;
import net.peldator.pocketmount.storage.MountStorage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MountWhistleItem extends Item {
    /** Ticks between the mount appearing and the player being seated on it. */
    private static final int AUTO_RIDE_DELAY = 10;

    public MountWhistleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Bindings and stored mounts live on the server, so the client only plays the swing.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        ItemStack whistle = player.getItemInHand(hand);
        UUID mountUuid = whistle.get(ModDataComponents.MOUNT_UUID.get());
        if (mountUuid == null) {
            player.sendSystemMessage(Component.translatable("pocketmount.summon.unbound"));
            return InteractionResult.SUCCESS;
        }
        summonOrDismount((ServerPlayer) player, whistle, mountUuid, level.getServer());
        return InteractionResult.SUCCESS;
    }

    /**
     * Puts the mount away when the player rides it, otherwise brings it to the player: an in-world
     * mount is stored first, then restored at the player's position.
     */
    public static void summonOrDismount(ServerPlayer player, ItemStack whistle, UUID mountUuid, MinecraftServer server) {
        MountBindingData bindings = MountBindingData.get(server);
        String name = whistle.getOrDefault(ModDataComponents.MOUNT_NAME.get(), "Your mount");

        // An admin unbind leaves the whistle's components in place, so the binding decides whether
        // this whistle still calls the mount.
        UUID whistleUuid = whistle.get(ModDataComponents.WHISTLE_UUID.get());
        if (whistleUuid == null || !whistleUuid.equals(bindings.getWhistle(mountUuid))) {
            player.sendSystemMessage(Component.translatable("pocketmount.summon.unbound"));
            return;
        }

        Entity mount = MountWorldEvents.findEntity(server, mountUuid);
        if (mount != null && player.getVehicle() == mount) {
            MountStorage.store(mount);
            player.sendSystemMessage(Component.translatable("pocketmount.mount.stored", name));
            return;
        }

        if (!PocketMountConfig.isDimensionAllowed(player.level().dimension())) {
            player.sendSystemMessage(Component.translatable("pocketmount.summon.dimension_blocked"));
            return;
        }

        if (mount != null) {
            if (mount.level() != player.level() && !PocketMountConfig.ALLOW_CROSS_DIMENSION_SUMMON.get()) {
                player.sendSystemMessage(Component.translatable("pocketmount.summon.other_dimension"));
                return;
            }
            // Storing first moves the mount through its saved form, which works across dimensions.
            MountStorage.store(mount);
        }

        Entity summoned = MountStorage.restore(server, player.level(), mountUuid,
                player.getX(), player.getY(), player.getZ(), player.getYRot(), 0.0f);
        if (summoned == null) {
            player.sendSystemMessage(Component.translatable("pocketmount.summon.not_found"));
            return;
        }
        whistle.set(ModDataComponents.MOUNT_POSITION.get(), summoned.blockPosition());
        whistle.set(ModDataComponents.MOUNT_DIMENSION.get(), summoned.level().dimension());

        // A wounded mount comes out but carries no rider until feeding has healed it.
        if (bindings.isWounded(mountUuid)) {
            player.sendSystemMessage(Component.translatable("pocketmount.summon.wounded", name));
            return;
        }

        if (PocketMountConfig.AUTO_RIDE_ON_SUMMON.get()) {
            // Waits out the spawn moment. The mount may have been stored again in the meantime.
            MountWorldEvents.scheduleAfter(server, AUTO_RIDE_DELAY, () -> {
                if (!summoned.isRemoved()) player.startRiding(summoned);
            });
        }
    }
}
