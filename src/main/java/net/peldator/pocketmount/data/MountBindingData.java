package net.peldator.pocketmount.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * World-persistent registry of mount bindings, stored at the server level via
 * {@link SavedData}.
 *
 * <p>Bindings are keyed by mount UUID rather than entity instance, so they remain
 * available even when mounts are not currently loaded in the world.</p>
 */
public class MountBindingData extends SavedData {
    /**
     * The key under which the overworld's data storage saves this data.
     */
    private static final String DATA_KEY = "pocketmount_bindings";

    /**
     * Internal codec entry representing a single persistent binding record.
     *
     * @param mount the mount entity UUID being tracked
     * @param owner the player UUID that owns the mount
     * @param whistle the whistle item UUID bound to the mount
     * @param storedNbt optional serialized entity payload when stored
     * @param wounded whether the mount is marked as wounded
     */
    private record Entry(UUID mount, UUID owner, UUID whistle,
                         Optional<CompoundTag> storedNbt, boolean wounded) {
        /**
         * Both optional fields let an entry load without them: no stored tag, and wounded false.
         */
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                UUIDUtil.CODEC.fieldOf("mount").forGetter(Entry::mount),
                UUIDUtil.CODEC.fieldOf("owner").forGetter(Entry::owner),
                UUIDUtil.CODEC.fieldOf("whistle").forGetter(Entry::whistle),
                CompoundTag.CODEC.optionalFieldOf("stored_nbt").forGetter(Entry::storedNbt),
                Codec.BOOL.optionalFieldOf("wounded", false).forGetter(Entry::wounded)
        ).apply(inst, Entry::new));
    }

    /**
     * Codec exporting the saved-data structure to a plain list form.
     */
    public static final Codec<MountBindingData> CODEC = Entry.CODEC.listOf()
            .xmap(entries -> {
                // Rebuilds the maps from the saved list. If a mount UUID appears twice, the later
                // entry replaces the earlier one.
                MountBindingData data = new MountBindingData();
                for (Entry e : entries) {
                    data.mountToOwner.put(e.mount(), e.owner());
                    data.mountToWhistle.put(e.mount(), e.whistle());
                    e.storedNbt().ifPresent(t -> data.storedNbt.put(e.mount(), t));
                    if (e.wounded()) data.wounded.add(e.mount());
                }
                // When saving, one entry is written per mount with an owner. Mounts missing a
                // whistle entry are left out, and so are their stored tag and wounded flag.
                return data;
            }, data -> data.mountToOwner.entrySet().stream()
                    .filter(e -> data.mountToWhistle.containsKey(e.getKey()))
                    .map(e -> new Entry(e.getKey(), e.getValue(),
                            data.mountToWhistle.get(e.getKey()),
                            Optional.ofNullable(data.storedNbt.get(e.getKey())),
                            data.wounded.contains(e.getKey())))
                    .toList());

    /** Saved-data type registration for world persistence. */
    private static final SavedDataType<MountBindingData> TYPE =
            new SavedDataType<>(DATA_KEY, MountBindingData::new, MountBindingData.CODEC, null);

    /**
     * bind and unbind always change these two maps together, keyed by mount UUID.
     */
    private final Map<UUID, UUID> mountToOwner = new HashMap<>();
    private final Map<UUID, UUID> mountToWhistle = new HashMap<>();
    private final Map<UUID, CompoundTag> storedNbt = new HashMap<>();
    private final Set<UUID> wounded = new HashSet<>();

    /**
     * This flag is static, so pruning runs only on the first get call in this process, not once
     * per world loaded.
     */
    private static boolean prunedThisBoot = false;

    /**
     * Retrieves (and lazily initializes) the binding registry for the provided server.
     *
     * @param server the server instance
     * @return binding data instance for the overworld storage
     */
    public static MountBindingData get(MinecraftServer server) {
        // Always read from the overworld, so every dimension shares one instance. A new empty
        // instance is created when nothing has been saved.
        var data = server.overworld().getDataStorage().computeIfAbsent(TYPE);
        if (!prunedThisBoot) {
            prunedThisBoot = true;
            data.pruneOrphans();
        }
        return data;
    }

    /**
     * Removes stored entries that no longer have corresponding ownership records.
     */

    public void pruneOrphans() {
        int storedBefore = storedNbt.size(), woundedBefore = wounded.size();
        // Only the stored tags and wounded flags are checked against owners; the whistle map is
        // left as it is.
        storedNbt.keySet().removeIf(uuid -> !mountToOwner.containsKey(uuid));
        wounded.removeIf(uuid -> !mountToOwner.containsKey(uuid));
        // Marks the data dirty only when something was removed, so an unchanged registry causes no
        // save.
        if (storedNbt.size() != storedBefore || wounded.size() != woundedBefore) setDirty();
    }

    /** @return the owner UUID for the provided mount, or {@code null} if unbound */
    public UUID getOwner(UUID mountUuid) { return mountToOwner.get(mountUuid); }

    /** @return the whistle UUID associated with the provided mount, or {@code null} */
    public UUID getWhistle(UUID mountUuid) { return mountToWhistle.get(mountUuid); }

    /** @return {@code true} if the mount currently has a whistle binding */
    public boolean isMountBound(UUID mountUuid) {return mountToWhistle.containsKey(mountUuid);}

    /**
     * Registers or replaces the binding between the specified mount, owner, and whistle.
     */

    public void bind(UUID mountUuid, UUID ownerUuid, UUID whistleUuid) {
        // Replaces any earlier owner and whistle. An existing stored tag and wounded flag are
        // kept.
        mountToOwner.put(mountUuid, ownerUuid);
        mountToWhistle.put(mountUuid, whistleUuid);
        setDirty();
    }

    /** Removes any stored record for the provided mount UUID. */
    public void unbind(UUID mountUuid) {
        // Marks the data dirty even when the mount had no binding.
        mountToOwner.remove(mountUuid);
        mountToWhistle.remove(mountUuid);
        storedNbt.remove(mountUuid);
        wounded.remove(mountUuid);
        setDirty();
    }

    /** @return {@code true} when a stored compound tag is present for the mount. */
    public boolean isStored(UUID mountUuid) {return storedNbt.containsKey(mountUuid);}

    /** @return the stored compound tag for the mount, or {@code null} if absent */
    public CompoundTag getStoredNbt(UUID mountUuid) { return storedNbt.get(mountUuid); }

    /** Stores or overwrites the compound tag representing the mount. */
    public void storeNbt(UUID mountUuid, CompoundTag nbt) {
        // A binding is not required. A tag with no owner is pruned on the next pruning pass and is
        // not written on save.
        storedNbt.put(mountUuid, nbt);
        setDirty();
    }

    /** Clears any stored compound tag for the mount. */
    public void clearStoredNbt(UUID mountUuid) {
        storedNbt.remove(mountUuid);
        setDirty();
    }

    /** @return {@code true} if the mount is marked as wounded */
    public boolean isWounded(UUID mountUuid) {return wounded.contains(mountUuid);}

    /** Updates the wounded flag for the specified mount. */
    public void setWounded(UUID mountUuid, boolean isWounded) {
        // Marks the data dirty even when the flag does not change.
        if (isWounded) wounded.add(mountUuid);
        else wounded.remove(mountUuid);
        setDirty();
    }

    /**
     * Produces a list of all mounts currently owned by the provided player.
     */

    public List<UUID> findMountsByOwner(UUID ownerUuid) {
        // This scans every binding. The order follows HashMap iteration and is not fixed. The list
        // is new, so callers can unbind while iterating over it.
        List<UUID> result = new ArrayList<>();
        for (Map.Entry<UUID, UUID> e : mountToOwner.entrySet()) {
            if (e.getValue().equals(ownerUuid)) result.add(e.getKey());
        }
        return result;
    }
}
