// Stand-in for Minecraft's LivingEntity: health, movement speed, damage and death.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    public float yHeadRot, yBodyRot, yHeadRotO, yBodyRotO;
    private float health;
    private final AttributeInstance movementSpeed;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = type.maxHealth();
        movementSpeed = new AttributeInstance(type.movementSpeed());
    }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public float getMaxHealth() { return getType().maxHealth(); }

    public void heal(float amount) { setHealth(health + amount); }

    /**
     * Only movement speed exists here; other attributes give null.
     */
    public AttributeInstance getAttribute(ResourceLocation attribute) {
        return attribute.equals(Attributes.MOVEMENT_SPEED) ? movementSpeed : null;
    }

    /**
     * Does nothing here; Minecraft clears every active effect.
     */
    public void removeAllEffects() {}

    public void setYHeadRot(float rot) { yHeadRot = rot; }

    public void setYBodyRot(float rot) { yBodyRot = rot; }

    public void hurt(float amount) {
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, amount));
        setHealth(health - event.getAmount());
        if (health <= 0) die();
    }

    /**
     * Removes the entity at once; Minecraft lets it lie dead for a short time first.
     */
    protected void die() { discard(); }

    @Override
    public boolean save(ValueOutput output) {
        if (!super.save(output)) return false;
        output.store("Health", Codec.FLOAT, health);
        return true;
    }

    @Override
    public void load(ValueInput input) {
        super.load(input);
        input.read("Health", Codec.FLOAT).ifPresent(h -> health = h);
    }
}
