package net.peldator.pocketmount.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.peldator.pocketmount.PocketMountConfig;
import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.attachment.MountAttachment;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.data.MountBindingData;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.storage.MountStorage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles death protection for bound mounts, soul-bonding of whistles across death/respawn,
 * and HP-clamp/wounded logic for mounts.
 *
 * <ul>
 *   <li>{@link LivingDropsEvent} — intercepts whistle drops on player death, stashes them in
 *       {@link ModAttachments#SOULBOND_STASH} for return at respawn.</li>
 *   <li>{@link PlayerEvent.PlayerRespawnEvent} — returns stashed whistles to the respawning
 *       player's inventory.</li>
 *   <li>{@link LivingIncomingDamageEvent} — clamps incoming damage so the mount cannot die,
 *       sets the {@code isWounded} flag on the mount's {@link MountAttachment} and in
 *       {@link MountBindingData}, updates the whistle data component, and sends a
 *       localizable system message to the owner.</li>
 *   <li>{@link PlayerEvent.PlayerChangedDimensionEvent} — stores mounts left behind in the
 *       previous dimension.</li>
 *   <li>{@link PlayerEvent.PlayerLoggedInEvent} — resyncs the {@code pocketmount:is_wounded}
 *       component on the whistles held by the player.</li>
 * </ul>
 */
public class MountProtectionEvents {

    // -------------------------------------------------------------------------
    // Death / respawn — soulbond
    // -------------------------------------------------------------------------

    /**
     * When soulbond is enabled, whistles among the player's death drops
     * are copied into the player's {@link ModAttachments#SOULBOND_STASH} instead of being dropped.
     */
    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!PocketMountConfig.WHISTLE_SOULBOUND.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        List<ItemStack> kept = new ArrayList<>();
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemEntity drop = it.next();
            ItemStack stack = drop.getItem();
            if (stack.is(ModItems.MOUNT_WHISTLE.get())) {
                kept.add(stack.copy());
                // Removing the drop from the list keeps it from spawning in the world. The copy
                // lives on after the drop entity is discarded.
                it.remove();
            }
        }
        if (!kept.isEmpty()) {
            // Replaces any list still stashed for this player. A death without whistles leaves an
            // earlier entry in place.
            player.setData(ModAttachments.SOULBOND_STASH.get(), kept);
        }
    }

    /** Returns soulbound whistles to the player on respawn. */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Removing the entry makes the stash single-use, so whistles are returned at most once per
        // death. Null means nothing was stashed.
        List<ItemStack> kept = player.removeData(ModAttachments.SOULBOND_STASH.get());
        if (kept == null) return;

        for (ItemStack stack : kept) {
            // If the inventory cannot take the stack, it is dropped at the player rather than
            // lost.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Mount HP clamp — magic wound
    // -------------------------------------------------------------------------

    /**
     * Prevents a bound mount from dying. If incoming damage would take the mount below 1 HP:
     * <ul>
     *   <li>Already wounded → damage cancelled entirely (0 further damage dealt)</li>
     *   <li>Not wounded → damage clamped so the mount retains exactly 1 HP; wounded flag
     *       set on both the mount's {@link MountAttachment} and {@link MountBindingData};
     *       whistle component updated; system message sent to the owner</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onMountDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        // Wound state and bindings are server data, so client-side damage is ignored.
        if (entity.level().isClientSide()) return;

        float currentHp = entity.getHealth();
        float damage = event.getAmount();
        // Hits that leave at least 1 HP pass untouched, so binding lookups only run on potentially
        // lethal damage. For example, 10 HP minus 8 damage leaves 2. This handler sees every
        // living entity, and unbound ones leave at the owner check.
        if (currentHp - damage >= 1.0f) {
            return;
        }

        MinecraftServer server = entity.level().getServer();
        if (server == null) {
            return;
        }

        MountBindingData bindings = MountBindingData.get(server);
        UUID ownerUuid = bindings.getOwner(entity.getUUID());
        if (ownerUuid == null) {
            return;
        }

        // A second lethal hit on a wounded mount deals nothing, so it stays at whatever HP the
        // first clamp left. This check reads the bindings, not the attachment.
        if (bindings.isWounded(entity.getUUID())) {
            event.setAmount(0f);
            return;
        }

        // Leaves exactly 1 HP: at 5 HP a 12-point hit becomes 4. The max keeps the amount from
        // going negative when health is already below 1.
        event.setAmount(Math.max(0f, currentHp - 1f));

        MountAttachment attachment = entity.getData(ModAttachments.MOUNT_DATA.get());
        attachment.setWounded(true);
        attachment.resetRecovery();
        // The attachment is written back so the changed state is stored on the entity.
        entity.setData(ModAttachments.MOUNT_DATA.get(), attachment);

        // Also recorded in the bindings, which feed the check above and the login resync of
        // whistle components.
        bindings.setWounded(entity.getUUID(), true);

        // Clear dangerous states left over from combat (fire, effects)
        entity.clearFire();
        // Fire and effects are removed so nothing keeps burning or ticking on the 1 HP mount.
        entity.setRemainingFireTicks(0);
        entity.removeAllEffects();

        // Wounded mounts are stored here, because processPlayerMounts skips them and never hides
        // them by distance.
        MountStorage.store(entity);

        // If the owner is offline, the whistles are not updated here. onPlayerLogin brings them
        // back in line from the bindings.
        ServerPlayer owner = server.getPlayerList().getPlayer(ownerUuid);
        if (owner != null) {
            // The returned name falls back to "Your mount" when no matching whistle carries one.
            String name = updateWhistleWoundedFlag(owner, entity.getUUID(), true);
            // Localizable message to the owner only
            owner.sendSystemMessage(Component.translatable("pocketmount.mount.wounded", name));
        }
    }

    // -------------------------------------------------------------------------
    // Whistle sync — dimension change
    // -------------------------------------------------------------------------

    /**
     * After a player changes dimensions, stores every mount bound to one of the player's
     * whistles that is still in the dimension the player left.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel)) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }

        // Only mounts left behind in the previous dimension are stored
        ServerLevel fromLevel = server.getLevel(event.getFrom());
        if (fromLevel == null) {
            return;
        }

        // The loop walks every slot of the inventory container, not only the hotbar.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.is(ModItems.MOUNT_WHISTLE.get())) {
                continue;
            }

            UUID mountUuid = stack.get(ModDataComponents.MOUNT_UUID.get());
            if (mountUuid == null) {
                continue;
            }

            // Only mounts in the dimension just left are looked up. A mount in any other dimension
            // is stored by the periodic scan instead.
            Entity mount = fromLevel.getEntity(mountUuid);
            if (mount != null) {
                MountStorage.store(mount);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Whistle sync — login
    // -------------------------------------------------------------------------

    /**
     * On login, resyncs the {@code pocketmount:is_wounded} data component on all whistles
     * held by the player with the wounded state in {@link MountBindingData}.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel)) {
            return;
        }

        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return;
        }

        MountBindingData bindings = MountBindingData.get(server);

        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.is(ModItems.MOUNT_WHISTLE.get())) {
                continue;
            }

            UUID mountUuid = stack.get(ModDataComponents.MOUNT_UUID.get());
            if (mountUuid == null) {
                continue;
            }

            boolean wounded = bindings.isWounded(mountUuid);
            Boolean current = stack.get(ModDataComponents.IS_WOUNDED.get());

            // The null check comes first so the unboxing comparison cannot fail. The component is
            // written only when it is missing or differs.
            if (current == null || current != wounded) {
                stack.set(ModDataComponents.IS_WOUNDED.get(), wounded);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    /**
     * Updates every whistle in the player's inventory that references {@code mountUuid},
     * setting its {@code isWounded} component to {@code wounded}. Returns the mount name from
     * the last matching whistle that has one, or a generic fallback.
     */
    static String updateWhistleWoundedFlag(
            Player owner, UUID mountUuid, boolean wounded) {

        String name = "Your mount";
        for (int i = 0; i < owner.getInventory().getContainerSize(); i++) {
            ItemStack stack = owner.getInventory().getItem(i);
            if (!stack.is(ModItems.MOUNT_WHISTLE.get())) {
                continue;
            }

            // A whistle without a mount UUID compares unequal and is skipped.
            if (!mountUuid.equals(stack.get(ModDataComponents.MOUNT_UUID.get()))) {
                continue;
            }

            stack.set(ModDataComponents.IS_WOUNDED.get(), wounded);
            // The last matching whistle that has a name wins. A whistle without one keeps the name
            // found so far.
            name = stack.getOrDefault(ModDataComponents.MOUNT_NAME.get(), name);
        }
        return name;
    }
}
