/*
 * Stand-in for Minecraft's ParticleEngine (host): the providers registered per particle type, and
 * the live particles they made, ticked and dropped when they end. Sprites come from the particle's
 * JSON under assets/<ns>/particles, read from the class path.
 */
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider.Sprite<T> factory) {
        providers.put(type, factory.create(sprites(type)));
    }

    public boolean has(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle m_107370_(ClientLevel level, ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider provider = providers.get(options.m_6012_());
        if (provider == null) return null;
        Particle p = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        // New particles join the live list at once with no cap; the game queues them until its
        // next tick and keeps at most 16384 per render type.
        if (p != null) particles.add(p);
        return p;
    }

    public void tick() {
        particles.forEach(Particle::m_5989_);
        particles.removeIf(p -> !p.m_107276_());
    }

    /** The sprites the type's particle JSON names; a type without JSON has none. */
    private static SpriteSet sprites(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.registry(Registries.f_256890_).m_7981_(type);
        List<TextureAtlasSprite> list = new ArrayList<>();
        if (id != null) {
            String path = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
            try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("textures"))
                    list.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString()), 0, 1, 0, 1));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return new SpriteSet() {
            @Override public TextureAtlasSprite m_5819_(int age, int lifetime) {
                if (list.isEmpty()) throw new IllegalStateException("No sprites for particle " + id);
                // Gives index age * size / lifetime, capped at the last; the game's age * (size -
                // 1) / lifetime maps 4 sprites, lifetime 8, age 4 to 1, not 2.
                return list.get(Math.min(list.size() - 1, age * list.size() / Math.max(1, lifetime)));
            }

            @Override public TextureAtlasSprite m_213979_(RandomSource random) {
                if (list.isEmpty()) throw new IllegalStateException("No sprites for particle " + id);
                return list.get(random.m_188503_(list.size()));
            }
        };
    }
}
