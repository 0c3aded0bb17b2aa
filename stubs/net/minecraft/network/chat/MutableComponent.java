// Stand-in for Minecraft's MutableComponent: text with appended parts; a missing lang key shows the key.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import standin.Game;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /**
     * Returns this unchanged and drops the colour, which Minecraft keeps as style.
     */
    public MutableComponent withStyle(ChatFormatting format) { return this; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        String own = args == null ? text : String.format(Game.LANG.getOrDefault(text, text),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray());
        return own + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }
}
