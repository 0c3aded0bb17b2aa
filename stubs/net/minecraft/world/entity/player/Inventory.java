// Stand-in for Minecraft's Inventory: 36 slots (0-8 the hotbar) and the offhand; stacks never merge.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Here the offhand follows the 36 main slots directly; Minecraft puts armour slots between, so
     * its offhand index is 40.
     */
    public static final int SLOT_OFFHAND = 36;
    public int selected;
    private final ItemStack[] items = new ItemStack[SLOT_OFFHAND + 1];

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public boolean add(ItemStack stack) {
        for (int i = 0; i < SLOT_OFFHAND; i++) {
            if (items[i].isEmpty()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public CompoundTag save() {
        CompoundTag saved = new CompoundTag();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) saved.put(String.valueOf(i), ItemStack.CODEC.encode(items[i]));
        }
        return saved;
    }

    public void load(Map<String, ?> saved) {
        saved.forEach((slot, stack) -> items[Integer.parseInt(slot)] = ItemStack.CODEC.decode(stack));
    }
}
