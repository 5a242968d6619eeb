/* Stand-in for Minecraft's BlockModelShaper (host): the particle texture of a block state. */
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockModelShaper {
    public TextureAtlasSprite m_110882_(BlockState state) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        // Always block/<id> at UV 0..1; Minecraft takes the sprite from the state's baked model.
        return new TextureAtlasSprite(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()), 0, 1, 0, 1);
    }
}
