// Stand-in for Minecraft's KeyMapping: a named key that counts its clicks once registered.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.ResourceLocation;

public class KeyMapping {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final int key;
    private int clicks;

    /**
     * Ignores the name, type and category, and unlike Minecraft it does not register itself.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    public static void click(int key) {
        for (KeyMapping mapping : REGISTERED) if (mapping.key == key) mapping.clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(ResourceLocation id) {}
}
