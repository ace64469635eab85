// Stand-in for Minecraft's MutableComponent: text; formatting is accepted and not kept.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        // The game gives the translated text with its arguments filled in, not the key followed by
        // a bracketed array.
        return key == null ? text : args.length == 0 ? key : key + Arrays.toString(args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
