/* Stand-in for Minecraft's ExtraCodecs (host): the positive-int codec. */
package net.minecraft.util;

import com.mojang.serialization.Codec;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static final Codec<Integer> f_144629_ = Codec.intRange(1, Integer.MAX_VALUE);
}
