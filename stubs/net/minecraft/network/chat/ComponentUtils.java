/* Stand-in for Minecraft's ComponentUtils (host). */
package net.minecraft.network.chat;

public final class ComponentUtils {
    private ComponentUtils() {}

    /** The text in square brackets. */
    public static MutableComponent m_130748_(Component text) {
        return Component.m_237113_("[").m_7220_(text).m_130946_("]");
    }
}
