/* Stand-in for Minecraft's SoundEvents (host): the game's own sounds that the mod plays. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11713_ = SoundEvent.m_262824_(new ResourceLocation("ui.cartography_table.take_result"));
}
