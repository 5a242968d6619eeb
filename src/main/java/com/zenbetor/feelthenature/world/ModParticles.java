/*
 * Declares the mod's particle types in one deferred register: five simple types, plus a
 * falling-leaf type that takes BlockParticleOption options. ModRegistries.register attaches the
 * register to the mod event bus.
 */
package com.zenbetor.feelthenature.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.f_256890_, "fts_feelthenature");

    /**
     * Every simple type here is built with the same false flag.
     */
    public static final RegistryObject<SimpleParticleType> FIREFLY =
            PARTICLES.register("firefly", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> POLLEN =
            PARTICLES.register("pollen", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> STEAM =
            PARTICLES.register("steam", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> MOTE =
            PARTICLES.register("mote", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> PANE_DROP =
            PARTICLES.register("pane_drop", () -> new SimpleParticleType(false));

    /** A falling leaf particle carrying the block state it is textured from. */
    public static final RegistryObject<ParticleType<BlockParticleOption>> FALLING_LEAF =
            PARTICLES.register("falling_leaf", () -> new ParticleType<>(false, BlockParticleOption.f_123624_) {
                // Builds the codec around this type instance, so any options it decodes belong to
                // the falling-leaf type rather than another block particle type.
                @Override
                public Codec<BlockParticleOption> m_7652_() {
                    return BlockParticleOption.m_123634_(this);
                }
            });
}
