/* Stand-in for Minecraft's Entity (host): something in a level with a position and a facing. */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;

    public Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /**
     * Fixed at zero, whereas the game's eye height depends on the entity's type and pose.
     */
    public float m_20192_() { return 0.0F; }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public int m_146903_() { return (int) Math.floor(x); }

    public int m_146904_() { return (int) Math.floor(y); }

    public int m_146907_() { return (int) Math.floor(z); }

    public BlockPos m_20183_() { return new BlockPos(m_146903_(), m_146904_(), m_146907_()); }

    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    /** Under water: the block at the eyes holds water. */
    public boolean m_5842_() {
        // Any fluid at the eyes counts here, lava included, whereas the game tests water using
        // state tracked each tick.
        return !level.m_6425_(BlockPos.m_274446_(m_146892_())).m_76178_();
    }
}
