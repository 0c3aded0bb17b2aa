package net.peldator.pocketmount.events;

import java.util.UUID;

import net.peldator.pocketmount.PocketMountConfig;
import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.attachment.MountAttachment;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.data.MountBindingData;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.storage.MountStorage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking an entity: with a whistle it binds a free mount or puts the whistle's own mount
 * away; with food it feeds the player's own mount, which heals a wounded one over time.
 */
public class MountInteractEvents {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        // Bindings are server data, and players are never mounts.
        if (player.level().isClientSide() || target instanceof Player) return;

        MountBindingData bindings = MountBindingData.get(player.level().getServer());
        ItemStack stack = event.getItemStack();

        if (stack.is(ModItems.MOUNT_WHISTLE.get())) {
            // Whatever the outcome, a whistle click never falls through to riding or other vanilla use.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);

            UUID boundMount = stack.get(ModDataComponents.MOUNT_UUID.get());
            if (boundMount == null && bindings.isMountBound(target.getUUID())) {
                player.sendSystemMessage(Component.translatable("pocketmount.bind.taken"));
            } else if (boundMount == null) {
                bind(player, stack, target, bindings);
            } else if (boundMount.equals(target.getUUID()) && player.getUUID().equals(bindings.getOwner(boundMount))) {
                // The target is mid-interaction, so it is stored once this tick has finished with it.
                MountWorldEvents.scheduleNextTick(() -> MountStorage.store(target));
                player.sendSystemMessage(Component.translatable("pocketmount.mount.stored",
                        stack.getOrDefault(ModDataComponents.MOUNT_NAME.get(), "Your mount")));
            } else {
                player.sendSystemMessage(Component.translatable("pocketmount.bind.other_mount"));
            }
            return;
        }

        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null || !(target instanceof LivingEntity mount)
                || !player.getUUID().equals(bindings.getOwner(mount.getUUID()))) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        feed(player, mount, food.nutrition(), bindings);
        stack.shrink(1);
    }

    private static void bind(Player player, ItemStack whistle, Entity mount, MountBindingData bindings) {
        // A whistle keeps its own id across rebinds, so only a new whistle gets one.
        UUID whistleUuid = whistle.get(ModDataComponents.WHISTLE_UUID.get());
        if (whistleUuid == null) whistleUuid = UUID.randomUUID();
        String name = mount.getName().getString();

        whistle.set(ModDataComponents.WHISTLE_UUID.get(), whistleUuid);
        whistle.set(ModDataComponents.MOUNT_UUID.get(), mount.getUUID());
        whistle.set(ModDataComponents.MOUNT_NAME.get(), name);
        if (mount instanceof LivingEntity living) {
            whistle.set(ModDataComponents.MOUNT_MAX_HP.get(), living.getMaxHealth());
        }
        whistle.set(ModDataComponents.IS_WOUNDED.get(), false);
        whistle.set(ModDataComponents.MOUNT_POSITION.get(), mount.blockPosition());
        whistle.set(ModDataComponents.MOUNT_DIMENSION.get(), mount.level().dimension());

        bindings.bind(mount.getUUID(), player.getUUID(), whistleUuid);
        player.sendSystemMessage(Component.translatable("pocketmount.bind.success", name));
    }

    private static void feed(Player player, LivingEntity mount, int nutrition, MountBindingData bindings) {
        mount.heal(nutrition);
        MountAttachment attachment = mount.getData(ModAttachments.MOUNT_DATA.get());
        // A full hunger bar takes twenty points of food.
        attachment.addHunger(nutrition / 20f);

        if (attachment.isWounded()) {
            attachment.addRecoveryHp(nutrition);
            if (attachment.getRecoveryHp() >= PocketMountConfig.RECOVERY_THRESHOLD.get() * mount.getMaxHealth()) {
                attachment.setWounded(false);
                attachment.resetRecovery();
                // The bindings and the whistles carry the flag too: the summon and login checks read them.
                bindings.setWounded(mount.getUUID(), false);
                String name = MountProtectionEvents.updateWhistleWoundedFlag(player, mount.getUUID(), false);
                player.sendSystemMessage(Component.translatable("pocketmount.mount.recovered", name));
            }
        }
        // The attachment is written back so the changed state is stored on the entity.
        mount.setData(ModAttachments.MOUNT_DATA.get(), attachment);
    }
}
