package net.peldator.pocketmount.events;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.peldator.pocketmount.PocketMountConfig;
import net.peldator.pocketmount.PocketMountMod;
import net.peldator.pocketmount.attachment.ModAttachments;
import net.peldator.pocketmount.attachment.MountAttachment;
import net.peldator.pocketmount.component.ModDataComponents;
import net.peldator.pocketmount.item.ModItems;
import net.peldator.pocketmount.storage.MountStorage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Handles server-side mount world logic: hunger tick (1/sec per mount),
 * hide distance check, and hunger-based speed modifier sync.
 *
 * <p>Runs every 20 ticks (1 second). Below the configured hungry threshold a
 * mount's speed is gradually reduced; above the well-fed threshold it is
 * gradually boosted. The modifier is only written back when
 * it differs from the current state to avoid unnecessary attribute noise.
 *
 * <p>Also provides next-tick and delayed task scheduling.
 */
public class MountWorldEvents {

    private record DelayedTask(int triggerTick, Runnable task) {}
    private static final List<DelayedTask> DELAYED_TASKS = new ArrayList<>();

    /**
     * The fixed id lets updateModifier find and replace this same modifier on each sync.
     */
    private static final ResourceLocation SPEED_BONUS_ID =
            ResourceLocation.fromNamespaceAndPath("pocketmount", "well_fed_speed");

    /** Per-second decay (unitless hunger) while the player is mounted — 0.1 % per second. */
    private static final float DECAY_RIDING = 0.001f;

    /** Per-second decay while the mount is idle — 0.05 % per second. */
    private static final float DECAY_IDLE = 0.0005f;

    // -------------------------------------------------------------------------
    // Server-tick hook
    // -------------------------------------------------------------------------

    private static int tickCounter = 0;

    /**
     * A queue of runnables scheduled to execute on the next server tick. It is drained
     * into a copy before running, so tasks may schedule new tasks for the following tick.
     */
    private static final Deque<Runnable> NEXT_TICK_TASKS = new ArrayDeque<>();

    /** Schedules a task to run at the end of the next server tick. */
    public static void scheduleNextTick(Runnable task) {
        // This lock is shared with the drain in onServerTick.
        synchronized (NEXT_TICK_TASKS) {
            NEXT_TICK_TASKS.add(task);
        }
    }

    /** Schedules a task to run after the given number of server ticks. */
    public static void scheduleAfter(MinecraftServer server, int delayTicks, Runnable task) {
        synchronized (DELAYED_TASKS) {
            // The trigger is an absolute tick: scheduling at tick 1000 with delay 40 gives 1040. A
            // delay of 0 or less is due at the first check.
            DELAYED_TASKS.add(new DelayedTask(server.getTickCount() + delayTicks, task));
        }
    }

    /**
     * Fires at the end of every server tick. Executes next-tick and due delayed tasks,
     * and every 20 ticks scans all players for mounts to tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // ── Execute scheduled next-tick tasks ────────────────────────────────
        List<Runnable> drained;
        // Copying and clearing under the lock, then running outside it, sends tasks scheduled by
        // these tasks to the next tick instead of this one.
        synchronized (NEXT_TICK_TASKS) {
            if (NEXT_TICK_TASKS.isEmpty()) {
                drained = Collections.emptyList();
            } else {
                drained = new ArrayList<>(NEXT_TICK_TASKS);
                NEXT_TICK_TASKS.clear();
            }
        }
        // Each task is wrapped on its own, so one failure is logged and the rest still run.
        for (Runnable task : drained) {
            try {
                task.run();
            } catch (Throwable t) {
                PocketMountMod.LOGGER.error("scheduled task failed", t);
            }
        }

        // ── Execute delayed tasks ────────────────────────────────────────────
        int currentTick = event.getServer().getTickCount();
        List<Runnable> matured = new ArrayList<>();
        synchronized (DELAYED_TASKS) {
            // Matured tasks are only collected under the lock and run afterwards. A task that
            // calls scheduleAfter therefore does not modify the list during removeIf.
            DELAYED_TASKS.removeIf(delayed -> {
                if (currentTick >= delayed.triggerTick) {
                    matured.add(delayed.task);
                    return true;
                }
                return false;
            });
        }
        for (Runnable task : matured) {
            try {
                task.run();
            } catch (Throwable t) {
                PocketMountMod.LOGGER.error("delayed task failed", t);
            }
        }

        // ── Periodic mount tick every 20 ticks ───────────────────────────────
        if (++tickCounter < 20) return;
        tickCounter = 0;

        MinecraftServer server = event.getServer();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            processPlayerMounts(player);
        }
    }

    // -------------------------------------------------------------------------
    // Per-player processing
    // -------------------------------------------------------------------------

    /**
     * For every whistle in the player's inventory:
     * <ol>
     *   <li>Looks up the mount entity in all server dimensions.</li>
     *   <li>Updates the whistle's position/dimension data components.</li>
     *   <li>Skips wounded mounts.</li>
     *   <li>While riding: decays hunger and syncs the speed modifier.</li>
     *   <li>Otherwise stores the mount if it is farther than the configured hide distance
     *       or in a different dimension; else decays hunger at the idle rate and syncs
     *       the speed modifier.</li>
     * </ol>
     */
    private static void processPlayerMounts(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        if (server == null) return;

        // The collected stacks are the inventory's own, so the set calls below change the whistles
        // the player holds.
        List<ItemStack> whistles = collectWhistles(player);
        for (ItemStack whistle : whistles) {
            UUID mountUuid = whistle.get(ModDataComponents.MOUNT_UUID.get());
            if (mountUuid == null) continue;

            // Mounts in unloaded chunks are not found. Their whistle keeps the last recorded
            // position and dimension.
            Entity mount = findEntity(server, mountUuid);
            if (mount == null) continue;

            // Position is refreshed before the wounded check, so wounded mounts still report where
            // they are.
            whistle.set(ModDataComponents.MOUNT_POSITION.get(), mount.blockPosition());
            whistle.set(ModDataComponents.MOUNT_DIMENSION.get(), mount.level().dimension());

            MountAttachment attachment = mount.getData(ModAttachments.MOUNT_DATA.get());

            // Wounded mounts get no hunger decay and no speed sync, and are not stored by
            // distance.
            if (attachment.isWounded()) {
                continue;
            }

            boolean riding = player.getVehicle() != null
                    && player.getVehicle().getUUID().equals(mountUuid);

            // A ridden mount is never stored, whatever its distance or dimension.
            if (riding) {
                attachment.decayHunger(DECAY_RIDING);
                mount.setData(ModAttachments.MOUNT_DATA.get(), attachment);
                applySpeedBonus(mount, attachment);
                continue;
            }

            boolean sameLevel = mount.level() == player.level();
            double dist = sameLevel ? mount.distanceToSqr(player) : Double.MAX_VALUE;
            double threshold = PocketMountConfig.HIDE_DISTANCE.get();
            // Comparing squared distances avoids a square root. A hide distance of 64 compares
            // against 4096.
            boolean shouldHide = !sameLevel || dist > (threshold * threshold);

            // When dismounted: store mount if it's too far away
            if (shouldHide) {
                MountStorage.store(mount);
                continue;
            }

            // When dismounted and close: apply idle hunger decay
            attachment.decayHunger(DECAY_IDLE);
            mount.setData(ModAttachments.MOUNT_DATA.get(), attachment);
            applySpeedBonus(mount, attachment);
        }
    }

    // -------------------------------------------------------------------------
    // Speed modifier (living mounts only)
    // -------------------------------------------------------------------------

    /**
     * Synchronizes the movement-speed attribute modifier for a {@link LivingEntity} mount.
     *
     * <p>The speed delta is a <em>signed value</em> computed from the mount's hunger level
     * and two configurable thresholds:
     * <ul>
     *   <li>hunger ≥ {@link PocketMountConfig#HUNGER_WELL_FED_THRESHOLD} → positive boost
     *       that increases linearly from 0 to {@link PocketMountConfig#HUNGER_SPEED_BONUS}.</li>
     *   <li>hunger ≤ {@link PocketMountConfig#HUNGER_HUNGRY_THRESHOLD} → negative penalty
     *       that increases linearly from 0 to
     *       −{@link PocketMountConfig#HUNGER_SLOW_PENALTY}.</li>
     *   <li>Between hungry and well-fed thresholds → delta is exactly 0.</li>
     * </ul>
     *
     * <p>Called every 20 server ticks from {@link #processPlayerMounts}.
     *
     * @see #computeSpeedDelta(float)
     */
    private static void applySpeedBonus(Entity mount, MountAttachment attachment) {
        if (!(mount instanceof LivingEntity living)) return;
        AttributeInstance speedAttr = living.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr == null) return;

        double target = computeSpeedDelta(attachment.getHunger());
        updateModifier(speedAttr, target);
    }

    /**
     * Computes the signed speed delta (−slowPenalty … 0 … +speedBonus) linearly
     * interpolated between the configured hunger thresholds, rounded to two decimals.
     */
    private static double computeSpeedDelta(float hungerFloat) {
        // Hunger is clamped to 0..1 before interpolation.
        double hunger = Math.max(0.0, Math.min(1.0, hungerFloat));
        double wellFedT = PocketMountConfig.HUNGER_WELL_FED_THRESHOLD.get();
        double hungryT = PocketMountConfig.HUNGER_HUNGRY_THRESHOLD.get();
        double bonus = PocketMountConfig.HUNGER_SPEED_BONUS.get();
        double penalty = PocketMountConfig.HUNGER_SLOW_PENALTY.get();

        double raw;
        // Well-fed is tested first, so it wins if the thresholds overlap. The guards prevent
        // division by zero at thresholds of 1 and 0. Example: threshold 0.8, bonus 0.2, hunger 0.9
        // gives t 0.5 and 0.1.
        if (hunger >= wellFedT && wellFedT < 1.0) {
            // Well-fed zone: positive bonus scaling 0 → bonus as hunger goes wellFedT → 1.0
            double t = (hunger - wellFedT) / (1.0 - wellFedT);
            raw = bonus * t;
        } else if (hunger <= hungryT && hungryT > 0.0) {
            // Hungry zone: negative penalty scaling 0 → -penalty as hunger goes hungryT → 0
            double t = (hungryT - hunger) / hungryT;
            raw = -penalty * t;
        } else {
            // Normal range: no modifier
            raw = 0.0;
        }

        // Rounding to two decimals (0.1234 becomes 0.12) limits distinct values. This lets
        // updateModifier skip most writes through its exact comparison.
        return Math.round(raw * 100.0) / 100.0;
    }

    /**
     * Applies {@code target} as a permanent modifier on {@code speedAttr}, removing
     * any previous Well-Fed modifier first. If {@code target == 0} the modifier is
     * removed entirely; if the target already matches the existing modifier's amount,
     * no attribute write is performed.
     */
    private static void updateModifier(AttributeInstance speedAttr, double target) {
        AttributeModifier existing = speedAttr.getModifier(SPEED_BONUS_ID);

        if (target == 0.0) {
            if (existing != null) {
                speedAttr.removeModifier(SPEED_BONUS_ID);
            }
            return;
        }

        // Exact equality is reliable here because both values come from the same rounding.
        if (existing != null && existing.amount() == target) {
            return;
        }

        // A modifier whose id is already present cannot be added again, so the old one is removed
        // first.
        if (existing != null) {
            speedAttr.removeModifier(SPEED_BONUS_ID);
        }
        // ADD_MULTIPLIED_BASE scales base speed, so a delta of 0.1 adds 10% of the base value.
        speedAttr.addPermanentModifier(new AttributeModifier(SPEED_BONUS_ID, target,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    // -------------------------------------------------------------------------
    // Utility
    // -------------------------------------------------------------------------

    /** Returns all {@link ModItems#MOUNT_WHISTLE} stacks in the player's inventory. */
    private static List<ItemStack> collectWhistles(ServerPlayer player) {
        List<ItemStack> result = new ArrayList<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.MOUNT_WHISTLE.get())) {
                result.add(stack);
            }
        }
        return result;
    }

    /** Searches all loaded server dimensions for an entity with the given UUID. */
    public static Entity findEntity(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(uuid);
            // The first dimension holding the UUID wins.
            if (entity != null) return entity;
        }
        return null;
    }
}
