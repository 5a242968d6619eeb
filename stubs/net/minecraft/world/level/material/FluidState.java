/* Stand-in for Minecraft's FluidState (host): a fluid's amount and whether it falls, and its flow. */
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FlowSource;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;
    private final boolean falling;

    FluidState(Fluid fluid, int amount, boolean falling) {
        this.fluid = fluid;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() { return fluid; }

    public int getAmount() { return amount; }

    public boolean m_76178_() { return fluid.isEmpty(); }

    public boolean m_76170_() { return fluid.isSource() && !falling; }

    public boolean m_205070_(TagKey<Fluid> tag) {
        var registry = BuiltInRegistries.registry(Registries.f_256808_);
        return registry.isInTag(tag, registry.m_7981_(fluid));
    }

    public boolean m_61138_(Property<?> property) { return property == FlowingFluid.f_75947_ && !fluid.isEmpty(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!m_61138_(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) Boolean.valueOf(falling);
    }

    /** Height of the fluid in its block, 0 to 8/9. */
    public float height() { return amount / 9.0F; }

    /**
     * The direction the fluid flows at a position: towards lower neighbours, downward where it
     * falls, or what the block itself says (a river that runs), normalized; zero where it is still.
     */
    public Vec3 m_76179_(BlockGetter level, BlockPos pos) {
        if (fluid.isEmpty()) return Vec3.f_82478_;
        if (level.m_8055_(pos).m_60734_() instanceof FlowSource source) return source.flow(level, pos);
        double x = 0, z = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.m_121945_(d);
            FluidState other = level.m_6425_(n);
            float diff;
            if (!other.m_76178_()) diff = height() - other.height();
            else if (!level.m_8055_(n).blocksMotion()) diff = height();
            else continue;
            x += d.m_122429_() * diff;
            z += d.m_122431_() * diff;
        }
        Vec3 flow = new Vec3(x, falling ? -6 : 0, z);
        return flow.normalize();
    }

    @Override public String toString() {
        return "FluidState{" + BuiltInRegistries.registry(Registries.f_256808_).m_7981_(fluid) + ", amount=" + amount + ", falling=" + falling + "}";
    }
}
