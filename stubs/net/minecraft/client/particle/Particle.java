/* Stand-in for Minecraft's Particle (host): a particle's position, motion, colour and life, moved each tick. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    private boolean removed;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    protected float f_107231_, f_107204_;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Ages the particle, lets it fall and moves it; it lands on blocks that block motion when it has physics. */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        double ny = f_107213_ + f_107216_;
        f_107218_ = false;
        // Only the block at the new height stops it; the game's particle collides its bounding box
        // on every axis.
        if (f_107219_ && f_107216_ < 0 && f_107208_.m_8055_(BlockPos.m_274561_(f_107212_, ny, f_107214_)).blocksMotion()) {
            ny = Math.floor(ny) + 1;
            f_107216_ = 0;
            f_107218_ = true;
        }
        f_107212_ += f_107215_;
        f_107213_ = ny;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_107274_() { removed = true; }

    public boolean m_107276_() { return !removed; }

    /**
     * Always 0 here; the game reads the light at the particle's block.
     */
    protected int m_6355_(float partialTick) { return 0; }

    public abstract ParticleRenderType m_7556_();

    public double x() { return f_107212_; }

    public double y() { return f_107213_; }

    public double z() { return f_107214_; }

    public float alpha() { return f_107230_; }

    public int age() { return f_107224_; }
}
