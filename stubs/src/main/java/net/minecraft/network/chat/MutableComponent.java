// Stand-in for Minecraft 1.20.1 MutableComponent: a text with its formats.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * Records formats in a list; Minecraft merges them into one Style.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    @Override
    public String toString() {
        return formats.isEmpty() ? text : formats + text;
    }
}
