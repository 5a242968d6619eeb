package com.zenbetor.feelthenature.mixin;

import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.world.UmbrellaItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Narrows Tough As Nails' "exposed to rain" check in two ways:
 *
 *   Where this mod's climate says it is not actually raining at a position, the
 *   position is not exposed.
 *
 *   A player standing at the position and holding an open umbrella is not exposed.
 */
@Pseudo
@Mixin(targets = "toughasnails.temperature.TemperatureHelperImpl", remap = false)
public abstract class TanRainMixin {
    /** Below this rain level a position counts as dry. */
    private static final float WET = 0.05f;

    /**
     * Runs before Tough As Nails' own test; setting a return value cancels it, so the original
     * check only runs when neither branch below answers.
     */
    @Inject(method = "isExposedToRain", at = @At("HEAD"), cancellable = true, remap = false)
    private static void fts_feelthenature$onlyInTheRain(Level level, BlockPos pos, CallbackInfoReturnable<Boolean> answer) {
        // Only server levels have the climate value; on any other level the dry check is skipped
        // and only the umbrella can answer.
        if (level instanceof ServerLevel server) {
            float here = GeologyBridge.rainAt(server, pos.m_123341_(), pos.m_123343_());
            // A negative value means no rain value, so it is not treated as dry. Exactly 0.05
            // counts as wet.
            if (here >= 0f && here < WET) {
                answer.setReturnValue(false);
                // A dry position is final; the umbrella check is not needed.
                return;
            }
            // Wet, or no rain value (negative): fall through to the umbrella check
            // and TAN's own test.
        }

        // The sheltering half looks at the player standing exactly on this block.
        Player player = level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.0, false);
        // The position comparison means a player found nearby but standing on a neighbouring block
        // does not shelter this one.
        if (player != null && player.m_20183_().equals(pos) && UmbrellaItem.heldOpen(player)) {
            // Without a setReturnValue here, Tough As Nails' own test decides.
            answer.setReturnValue(false);
        }
    }
}
