/*
 * Defines the client key mapping for summoning a mount: default key X, in its own pocketmount
 * controls category. It still needs registering with the client.
 */
package net.peldator.pocketmount.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;

public class ModKeybinds {
    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(ResourceLocation.fromNamespaceAndPath("pocketmount", "pocketmount"));

    public static final KeyMapping SUMMON_MOUNT = new KeyMapping(
            "key.pocketmount.summon_mount",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_X,
            CATEGORY);
}
