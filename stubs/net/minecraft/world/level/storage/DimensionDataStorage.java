// Stand-in for Minecraft's DimensionDataStorage: one instance per saved data type, read from the world file.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<String, Object> saved;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Map<String, Object> saved) { this.saved = saved; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // Reads from an in-memory map given at construction instead of files on disk.
        return (T) loaded.computeIfAbsent(type, t -> saved.containsKey(type.id())
                ? type.codec().decode(saved.get(type.id())) : type.constructor().get());
    }

    @SuppressWarnings("unchecked")
    public void save() {
        loaded.forEach((type, data) -> {
            if (!data.isDirty()) return;
            saved.put(type.id(), ((Codec<SavedData>) type.codec()).encode(data));
            data.setDirty(false);
        });
    }
}
