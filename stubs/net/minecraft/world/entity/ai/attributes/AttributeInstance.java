// Stand-in for Minecraft's AttributeInstance: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final double base;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) { this.base = base; }

    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }

    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied: " + modifier.id());
        }
    }

    /**
     * Every modifier counts as add-multiplied-base here, whatever its operation.
     */
    public double getValue() {
        return base * (1 + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum());
    }
}
