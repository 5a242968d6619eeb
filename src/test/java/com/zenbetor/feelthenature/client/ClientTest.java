package com.zenbetor.feelthenature.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbetor.feelthenature.ClientConfig;
import com.zenbetor.feelthenature.client.life.FallingLeafParticle;
import com.zenbetor.feelthenature.client.life.FireflyParticle;
import com.zenbetor.feelthenature.client.life.MoteParticle;
import com.zenbetor.feelthenature.client.life.PaneDropParticle;
import com.zenbetor.feelthenature.client.life.PollenParticle;
import com.zenbetor.feelthenature.client.life.SteamParticle;
import com.zenbetor.feelthenature.world.ModItems;
import com.zenbetor.feelthenature.world.ModParticles;
import com.zenbetor.feelthenature.world.UmbrellaItem;

import host.Forge;
import host.Main;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private Forge forge;
    private ServerLevel level;

    @BeforeEach
    void join() {
        forge = Forge.load(Dist.CLIENT);
        level = Main.startWorld(forge);
        level.dayTime = 6000;
        forge.joinClient(40, 385);
    }

    @AfterEach
    void leave() {
        forge.leaveClient();
        ClientConfig.SOUNDSCAPE.set(true);
        ClientConfig.RAIN_VOLUME.set(1.0);
        ClientConfig.WIND_VOLUME.set(1.0);
    }

    private void ticks(int n) { for (int i = 0; i < n; i++) forge.clientTick(); }

    /** The volume of the layer playing now, if it plays. */
    private Optional<Float> playing(String layer) {
        return mc.m_91106_().playing().stream().filter(s -> s.m_7904_().m_135815_().equals(layer)).map(s -> s.m_7769_()).findFirst();
    }

    private boolean anyPlaying(String prefix) {
        return mc.m_91106_().playing().stream().anyMatch(s -> s.m_7904_().m_135815_().startsWith(prefix));
    }

    @Test
    void rainStartsTheRainLayersAndClearWeatherFadesThemOut() {
        level.rain = 1;
        ticks(900);
        assertTrue(playing("rain_bed_heavy").isPresent(), mc.m_91106_().playing().toString());
        level.rain = 0;
        ticks(400);
        assertFalse(anyPlaying("rain_bed"), mc.m_91106_().playing().toString());
    }

    @Test
    void volumesFollowTheConfigAndSoundscapeOffPlaysNothing() {
        ClientConfig.RAIN_VOLUME.set(0.5);
        ClientConfig.WIND_VOLUME.set(0.0);
        level.rain = 1;
        ticks(900);
        assertEquals(0.5f, playing("rain_bed_heavy").orElseThrow(), 0.01f);
        assertFalse(anyPlaying("wind_"));
        forge.leaveClient();
        assertTrue(mc.m_91106_().playing().isEmpty(), "logging out stops every layer");

        ClientConfig.SOUNDSCAPE.set(false);
        forge.joinClient(40, 385);
        int started = mc.m_91106_().started.size();
        ticks(200);
        assertEquals(started, mc.m_91106_().started.size());
    }

    @Test
    void vanillaRainIsQuietedOnlyWhileTheSoundscapePlays() {
        var rain = new net.minecraft.client.resources.sounds.SimpleSoundInstance(new ResourceLocation("weather.rain"),
                net.minecraft.sounds.SoundSource.WEATHER, 1, 1, net.minecraft.util.RandomSource.m_216327_(), false, 0,
                net.minecraft.client.resources.sounds.SoundInstance.Attenuation.NONE, 40, 70, 385, false);
        mc.m_91106_().m_120367_(rain);
        assertFalse(mc.m_91106_().m_120403_(rain));
        ClientConfig.SOUNDSCAPE.set(false);
        mc.m_91106_().m_120367_(rain);
        assertTrue(mc.m_91106_().m_120403_(rain));
    }

    @Test
    void eachParticleProviderMakesItsParticle() {
        Map<ParticleType<?>, Class<?>> made = Map.of(ModParticles.FIREFLY.get(), FireflyParticle.class,
                ModParticles.POLLEN.get(), PollenParticle.class, ModParticles.STEAM.get(), SteamParticle.class,
                ModParticles.MOTE.get(), MoteParticle.class, ModParticles.PANE_DROP.get(), PaneDropParticle.class);
        made.forEach((type, kind) -> assertInstanceOf(kind, mc.f_91061_.m_107370_(mc.f_91073_, (ParticleOptions) type, 40, 70, 385, 1, 0, 0)));
        @SuppressWarnings("unchecked")
        ParticleType<BlockParticleOption> leaf = (ParticleType<BlockParticleOption>) ModParticles.FALLING_LEAF.get();
        assertInstanceOf(FallingLeafParticle.class, mc.f_91061_.m_107370_(mc.f_91073_,
                new BlockParticleOption(leaf, Blocks.OAK_LEAVES.m_49966_()), 40, 70, 385, 0, 0, 0));
    }

    @Test
    void theUmbrellaOpenPropertyReadsItsState() {
        ItemStack umbrella = new ItemStack(ModItems.UMBRELLAS.get(DyeColor.GREEN).get());
        var open = ItemProperties.m_117829_(umbrella.m_41720_(), new ResourceLocation("fts_feelthenature", "open"));
        assertEquals(0f, open.m_142187_(umbrella, mc.f_91073_, null, 0));
        UmbrellaItem.setOpen(umbrella, true);
        assertEquals(1f, open.m_142187_(umbrella, mc.f_91073_, null, 0));
    }
}
