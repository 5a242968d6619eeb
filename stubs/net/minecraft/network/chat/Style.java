/* Stand-in for Minecraft's Style (host): colour and click/hover events of a text part. */
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;

/**
 * Only colour, click and hover are kept, and bold, italic and the game's other style fields have
 * no place here.
 */
public record Style(ChatFormatting colour, ClickEvent click, HoverEvent hover) {
    public static final Style f_131099_ = new Style(null, null, null);

    public Style m_131140_(ChatFormatting colour) { return new Style(colour, click, hover); }

    public Style m_131142_(ClickEvent click) { return new Style(colour, click, hover); }

    public Style m_131144_(HoverEvent hover) { return new Style(colour, click, hover); }

    public ClickEvent m_131182_() { return click; }

    public HoverEvent m_131186_() { return hover; }

    void write(JsonObject o) {
        if (colour != null) o.addProperty("color", colour.serialized());
        if (click != null) {
            JsonObject c = new JsonObject();
            c.addProperty("action", click.m_130622_().name().toLowerCase(java.util.Locale.ROOT));
            c.addProperty("value", click.m_130623_());
            o.add("clickEvent", c);
        }
        if (hover != null) {
            JsonObject h = new JsonObject();
            h.addProperty("action", "show_text");
            h.add("contents", Component.Serializer.toJson(hover.text()));
            o.add("hoverEvent", h);
        }
    }
}
