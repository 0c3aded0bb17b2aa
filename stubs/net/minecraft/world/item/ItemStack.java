// Stand-in for Minecraft's ItemStack: an item, a count and its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    @SuppressWarnings("unchecked")
    public static final Codec<ItemStack> CODEC = new Codec<>(stack -> {
        Map<String, Object> components = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            // Every component with a codec is written, defaults included; Minecraft writes only
            // the changes from the item's defaults.
            if (type.codec() != null) components.put(Registry.of(Registries.DATA_COMPONENT_TYPE).getKey(type).toString(),
                    ((Codec<Object>) type.codec()).encode(value));
        });
        return Map.of("id", stack.item.id.location().toString(), "count", stack.count, "components", components);
    }, data -> {
        Map<String, ?> saved = (Map<String, ?>) data;
        ItemStack stack = new ItemStack(Registry.of(Registries.ITEM).getValue(ResourceLocation.parse((String) saved.get("id"))),
                ((Number) saved.get("count")).intValue());
        ((Map<String, ?>) saved.get("components")).forEach((id, value) -> {
            DataComponentType<?> type = Registry.of(Registries.DATA_COMPONENT_TYPE).getValue(ResourceLocation.parse(id));
            stack.components.put(type, type.codec().decode(value));
        });
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        // Components start as a copy of the item's defaults; Minecraft keeps defaults on the item
        // and stores only changes on the stack.
        components = item == null ? new HashMap<>() : new HashMap<>(item.components);
    }

    public boolean isEmpty() { return item == null || count <= 0; }

    public boolean is(Item other) { return !isEmpty() && item == other; }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public void shrink(int amount) { count -= amount; }

    public Map<DataComponentType<?>, Object> getComponents() { return components; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + item.id.location(); }
}
