package net.peldator.pocketmount.storage;

import java.util.ArrayList;
import java.util.UUID;

import net.peldator.pocketmount.data.MountBindingData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

public final class MountStorage {
    private MountStorage() {}

    /**
     * Returns true only when the mount was saved, stored under its UUID and discarded. On the
     * client, with no server, or when save refuses, it returns false and the mount stays in the
     * world.
     */
    public static boolean store(Entity mount) {
        if (mount.level().isClientSide()) return false;

        ServerLevel serverLevel = (ServerLevel) mount.level();
        MinecraftServer server = serverLevel.getServer();
        if (server == null) return false;

        // Dismount passengers (e.g. the rider) before serializing.
        for (Entity passenger : new ArrayList<>(mount.getPassengers())) {
            // The list is copied first because stopRiding changes the passenger list while it is
            // being looped over.
            passenger.stopRiding();
        }

        // Serialize the mount to CompoundTag
        TagValueOutput output = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING,
                serverLevel.registryAccess());
        // When this is false, nothing is stored and the mount is not discarded.
        if (!mount.save(output)) {
            return false;
        }
        CompoundTag tag = output.buildResult();

        // Store NBT in MountBindingData (keyed by mount's UUID)
        MountBindingData.get(server).storeNbt(mount.getUUID(), tag);

        // Remove entity from world without triggering kill events
        mount.discard();

        return true;
    }

    /**
     * Returns null if nothing is stored for the UUID, the entity cannot be created, or the world
     * rejects it. In every one of these cases the stored tag is kept.
     */
    public static Entity restore(MinecraftServer server, ServerLevel level,
                                  UUID mountUuid,
                                  double x, double y, double z,
                                  float yaw, float pitch) {
        MountBindingData data = MountBindingData.get(server);
        CompoundTag tag = data.getStoredNbt(mountUuid);
        if (tag == null) return null;

        // Create entity from stored NBT
        ValueInput input = TagValueInput.create(
                ProblemReporter.DISCARDING,
                level.registryAccess(),
                tag);

        // LOAD is used because the entity is rebuilt from saved data rather than newly spawned.
        Entity entity = EntityType.create(input, level, EntitySpawnReason.LOAD).orElse(null);
        if (entity == null) return null;

        // Reset invisibility, invulnerability, fire and effects
        entity.setInvisible(false);
        entity.setInvulnerable(false);
        entity.clearFire();
        entity.setRemainingFireTicks(0);
        if (entity instanceof LivingEntity living) {
            living.removeAllEffects();
        }

        // Position at the given location
        entity.setPos(x, y, z);
        entity.setYRot(yaw);
        entity.setXRot(pitch);
        // Clears any momentum that was saved with the mount.
        entity.setDeltaMovement(Vec3.ZERO);

        if (entity instanceof LivingEntity living) {
            living.setYHeadRot(yaw);
            living.setYBodyRot(yaw);
            // Reset interpolation values to skip rendering glitch
            living.yHeadRotO = yaw;
            living.yBodyRotO = yaw;
            living.yRotO = yaw;
            living.xRotO = pitch;
        }

        // Add to world BEFORE clearing NBT -- if the world rejects the entity,
        // the NBT must remain intact for the next summon.
        if (!level.addFreshEntity(entity)) return null;

        // Only clear NBT after successful placement
        data.clearStoredNbt(mountUuid);

        return entity;
    }
}
