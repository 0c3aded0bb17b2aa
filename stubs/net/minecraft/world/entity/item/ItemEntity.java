// Stand-in for Minecraft's ItemEntity: an item stack lying in a level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<?> type, Level level) { super(type, level); }

    /**
     * No random starting motion is given here, unlike Minecraft's dropped items.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    @Override
    public boolean save(ValueOutput output) {
        if (!super.save(output)) return false;
        output.store("Item", ItemStack.CODEC, item);
        return true;
    }

    @Override
    public void load(ValueInput input) {
        super.load(input);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
