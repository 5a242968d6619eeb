/* Stand-in for Minecraft's Rotation (host): quarter turns about the vertical axis. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** The rotation after this one, then {@code other}. */
    public Rotation m_55952_(Rotation other) { return values()[(ordinal() + other.ordinal()) % 4]; }

    /** A horizontal direction turned by this rotation; vertical ones stay. */
    public Direction m_55954_(Direction d) {
        if (d.m_122434_() == Direction.Axis.Y) return d;
        return switch (this) {
            case CLOCKWISE_90 -> d.m_122427_();
            case CLOCKWISE_180 -> d.m_122424_();
            case COUNTERCLOCKWISE_90 -> d.m_122428_();
            default -> d;
        };
    }

    public static Rotation m_221990_(RandomSource random) { return values()[random.m_188503_(4)]; }
}
