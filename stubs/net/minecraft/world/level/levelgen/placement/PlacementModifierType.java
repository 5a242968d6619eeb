/* Stand-in for Minecraft's PlacementModifierType (host): a kind of placement modifier, giving its codec. */
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

public interface PlacementModifierType<P extends PlacementModifier> {
    Codec<P> m_182993_();
}
