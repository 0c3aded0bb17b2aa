// Stand-in for Minecraft's Player: a profile, an inventory, and the player's actions.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import standin.Game;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        uuid = profile.id();
    }

    public GameProfile getGameProfile() { return profile; }

    @Override
    public Component getName() { return Component.literal(profile.name()); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND);
    }

    /**
     * Messages go to a shared list here rather than to a client.
     */
    public void sendSystemMessage(Component message) {
        Game.MESSAGES.add("[" + profile.name() + "] " + message.getString());
    }

    /**
     * The randomly flag is ignored, and the drop starts at the player's position with no throw
     * motion.
     */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(level, this, hand);
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (event.isCanceled()) return event.getCancellationResult();
        // Minecraft passes the click to the target's own interaction; here an empty hand mounts
        // any living non-player.
        if (getItemInHand(hand).isEmpty() && target instanceof LivingEntity && !(target instanceof Player)) {
            startRiding(target);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void die() {
        stopRiding();
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).isEmpty()) continue;
            drops.add(new ItemEntity(level, getX(), getY(), getZ(), inventory.getItem(i)));
            inventory.setItem(i, ItemStack.EMPTY);
        }
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops)).getDrops().forEach(level::addFreshEntity);
    }

    @Override
    public boolean save(ValueOutput output) {
        output.store("Inventory", CompoundTag.CODEC, inventory.save());
        return super.save(output);
    }

    @Override
    public void load(ValueInput input) {
        super.load(input);
        input.read("Inventory", CompoundTag.CODEC).ifPresent(inventory::load);
    }
}
