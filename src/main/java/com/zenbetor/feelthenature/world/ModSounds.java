/*
 * Registers the four umbrella sound events, each with a location in the mod namespace that matches
 * its registry name.
 */
package com.zenbetor.feelthenature.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private ModSounds() {}

    /**
     * Must stay above the fields below. Static fields initialize in order, and register() reads
     * SOUNDS while those fields are being set.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, "fts_feelthenature");

    public static final RegistryObject<SoundEvent> UMBRELLA_OPEN = register("umbrella_open");
    public static final RegistryObject<SoundEvent> UMBRELLA_CLOSE = register("umbrella_close");
    public static final RegistryObject<SoundEvent> UMBRELLA_INVERT = register("umbrella_invert");
    public static final RegistryObject<SoundEvent> UMBRELLA_SNAP = register("umbrella_snap");

    /**
     * The sound event's location equals its registry name, for example umbrella_open.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("fts_feelthenature", name)));
    }
}
