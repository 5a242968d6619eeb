/* Stand-in for Minecraft's SignBlockEntity (host): a sign's two sides and its wax, read from NBT. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public SignText m_277142_() { return front; }

    public boolean m_277118_() { return waxed; }

    /**
     * Reads only front_text and is_waxed, and back_text is dropped, unlike Minecraft, which loads
     * both sides of a sign.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("front_text"))
            SignText.f_276558_.parse(NbtOps.f_128958_, tag.get("front_text")).result().ifPresent(t -> front = t);
        waxed = tag.m_128471_("is_waxed");
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, front).result().ifPresent(t -> tag.m_128365_("front_text", t));
        tag.m_128379_("is_waxed", waxed);
    }
}
