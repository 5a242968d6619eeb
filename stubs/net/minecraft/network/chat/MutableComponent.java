/* Stand-in for Minecraft's MutableComponent (host): a component that takes siblings and a style. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    String text() { return text; }

    /** The translation key, or null for literal text. */
    public String key() { return key; }

    public Object[] args() { return args; }

    @Override public Style m_7383_() { return style; }

    @Override public List<Component> m_7360_() { return siblings; }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting colour) { return m_130938_(s -> s.m_131140_(colour)); }

    @Override public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) out.append(text);
        else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            String format = Language.get(key);
            try {
                // Java's full format syntax applies here, while the game's translation parser
                // accepts only %s, %n$s and %%, so other specifiers can render differently.
                out.append(String.format(format, shown));
            } catch (java.util.IllegalFormatException e) {
                out.append(format);
            }
        }
        for (Component s : siblings) out.append(s.getString());
        return out.toString();
    }

    @Override public String toString() { return getString(); }
}
