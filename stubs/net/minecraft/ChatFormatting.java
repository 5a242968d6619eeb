/* Stand-in for Minecraft's ChatFormatting (host): text colours. */
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    BLACK, GRAY, GREEN, RED, WHITE, YELLOW, AQUA, GOLD;

    public String serialized() { return name().toLowerCase(Locale.ROOT); }
}
