// Stand-in for Minecraft's Entity: position, rotation, riding, attachments, and saving to a tag.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    public float yRotO, xRotO;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private double x, y, z;
    private float yRot, xRot;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    /**
     * Gives the type's plain name as a literal; Minecraft prefers a custom name, else the type's
     * translated description.
     */
    public Component getName() { return Component.literal(type.name()); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Motion, invisibility, invulnerability and fire are dropped by this stub, while Minecraft's
     * Entity stores and applies them.
     */
    public void setDeltaMovement(Vec3 motion) {}

    public void setInvisible(boolean invisible) {}

    public void setInvulnerable(boolean invulnerable) {}

    public void clearFire() {}

    public void setRemainingFireTicks(int ticks) {}

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return passengers; }

    /**
     * Always succeeds here; Minecraft refuses some mounts, such as an entity riding itself, and
     * returns false.
     */
    public boolean startRiding(Entity vehicle) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void discard() {
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        stopRiding();
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() { return removed; }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    @SuppressWarnings("unchecked")
    public boolean save(ValueOutput output) {
        if (removed) return false;
        output.store("id", Codec.STRING, type.id());
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.store("Pos", Codec.DOUBLE.listOf(), List.of(x, y, z));
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        CompoundTag saved = new CompoundTag();
        attachments.forEach((attachment, value) -> {
            if (attachment.serializer != null) saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment).toString(),
                    ((Codec<Object>) attachment.serializer.codec()).encode(value));
        });
        output.store("attachments", CompoundTag.CODEC, saved);
        return true;
    }

    public void load(ValueInput input) {
        input.read("UUID", UUIDUtil.CODEC).ifPresent(id -> uuid = id);
        input.read("Pos", Codec.DOUBLE.listOf()).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> {
            yRot = r.get(0);
            xRot = r.get(1);
        });
        input.read("attachments", CompoundTag.CODEC).ifPresent(saved -> saved.forEach((id, value) -> {
            AttachmentType<?> attachment = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(ResourceLocation.parse(id));
            if (attachment != null) attachments.put(attachment, attachment.serializer.codec().decode(value));
        }));
    }
}
