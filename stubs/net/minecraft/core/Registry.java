// Stand-in for Minecraft's Registry: ids to values, one registry per registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ROOT = new HashMap<>();
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ROOT.computeIfAbsent(key, k -> new Registry<>());
    }

    /**
     * A repeated id silently replaces the old value, whereas Minecraft's registries reject
     * duplicate registrations.
     */
    public void register(ResourceLocation id, T value) { entries.put(id, value); }

    public T getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
