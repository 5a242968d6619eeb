/* Stand-in for Minecraft's SignText (host): four lines of a sign's side, their colour and glow, with its codec. */
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public final class SignText {
    private static final Codec<Component> LINE = Codec.STRING.xmap(Component.Serializer::m_130701_, Component.Serializer::m_130703_);

    /**
     * Accepts a messages list of any length and has no filtered_messages field, unlike Minecraft,
     * which requires exactly four lines.
     */
    public static final Codec<SignText> f_276558_ = RecordCodecBuilder.create(i -> i.group(
            LINE.listOf().fieldOf("messages").forGetter(t -> List.of(t.messages)),
            DyeColor.CODEC.fieldOf("color").forGetter(SignText::m_276773_),
            Codec.BOOL.fieldOf("has_glowing_text").forGetter(SignText::m_276761_)
    ).apply(i, (m, c, g) -> new SignText(m.toArray(new Component[0]), c, g)));

    private final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() {
        this(new Component[] {Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_(""), Component.m_237113_("")},
                DyeColor.BLACK, false);
    }

    private SignText(Component[] messages, DyeColor color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    /**
     * The filtered flag is ignored and the plain line is always returned, unlike Minecraft, which
     * returns the filtered line when the flag is true.
     */
    public Component m_276945_(int line, boolean filtered) { return messages[line]; }

    public SignText m_276913_(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy, color, glowing);
    }

    public DyeColor m_276773_() { return color; }

    public SignText m_276901_(DyeColor color) { return new SignText(messages, color, glowing); }

    public boolean m_276761_() { return glowing; }
}
