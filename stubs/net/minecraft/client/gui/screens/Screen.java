// Stand-in for Minecraft's Screen: the console shows a screen as lines of text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    public final List<String> lines = new ArrayList<>();
}
