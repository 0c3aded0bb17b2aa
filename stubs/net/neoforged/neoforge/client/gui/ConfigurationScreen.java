// Stand-in for NeoForge's ConfigurationScreen: one line "path = value" per config value of the mod.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer container, Screen parent) {
        container.getConfigs().values().forEach(spec -> spec.values.forEach(
                value -> lines.add(String.join(".", value.path) + " = " + value.get())));
    }
}
