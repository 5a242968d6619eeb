/* Stand-in for Minecraft's Mth (host): the two helpers this mod calls. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }
}
