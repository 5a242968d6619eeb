/*
 * Stand-in for Minecraft's Level (host): a level that stores the blocks set in it over the terrain
 * its ChunkGenerator makes, answers heights, biomes and fluids from them, keeps block entities and
 * entities, and records the sounds and particles played in it. Weather and time are plain fields.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor {
    /** A sound played in the level: who played it (null for everyone), where, what and how loud. */
    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch) {
    }

    /** A particle added to the level. */
    public record AddedParticle(ParticleOptions options, double x, double y, double z) {
    }

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final ChunkGenerator generator;
    private final boolean client;
    private final Map<BlockPos, BlockState> blocks;
    /** The highest block set in each column, so height scans start above it. */
    private final Map<Long, Integer> tops;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final List<Entity> entities = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();
    private DimensionType dimension = DimensionType.OVERWORLD;
    public float rain, thunder;
    public long gameTime, dayTime;

    protected Level(ChunkGenerator generator, boolean client) {
        this.generator = generator;
        this.client = client;
        blocks = new HashMap<>();
        tops = new HashMap<>();
        blockEntities = new HashMap<>();
    }

    /** A client's view of another level: the same terrain, blocks and block entities; its own entities, weather and time. */
    protected Level(Level of) {
        generator = of.generator;
        client = true;
        blocks = of.blocks;
        tops = of.tops;
        blockEntities = of.blockEntities;
    }

    public void setDimension(DimensionType dimension) { this.dimension = dimension; }

    /** Every block set in this level since it was made, by position. */
    public Map<BlockPos, BlockState> placed() { return blocks; }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState set = blocks.get(pos);
        // Outside the build height the game gives void air, but this stub still falls back to the
        // generator's state.
        return set != null ? set : generator.baseState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * The flags are ignored: unlike the game, no neighbour updates or shape updates follow.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46805_(pos)) return false;
        BlockPos at = pos.m_7949_();
        blocks.put(at, state);
        tops.merge(column(at.m_123341_(), at.m_123343_()), at.m_123342_(), Math::max);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity old = blockEntities.get(at);
            if (old == null || old.m_58900_().m_60734_() != state.m_60734_()) blockEntities.put(at, block.m_142194_(at, state));
            else old.setState(state);
        } else {
            blockEntities.remove(at);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean drop) {
        // Always sets air and ignores the boolean, while the game's removeBlock leaves the block
        // of any fluid that was there.
        return m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(tops.getOrDefault(column(x, z), m_141937_()), Math.max(generator.ground(x, z), generator.seaLevel()));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, Math.min(top, m_151558_() - 1), z);
        for (; m.m_123342_() >= m_141937_(); m.m_122173_(net.minecraft.core.Direction.DOWN))
            if (type.counts(m_8055_(m))) return m.m_123342_() + 1;
        return m_141937_();
    }

    @Override public Holder<Biome> m_204166_(BlockPos pos) {
        // Reads the quarter cell directly, without the game's fuzzed zoom between cells.
        return generator.m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, null);
    }

    @Override public int m_5736_() { return generator.seaLevel(); }

    @Override public int m_141937_() { return -64; }

    @Override public int m_151558_() { return 320; }

    @Override public DimensionType m_6042_() { return dimension; }

    @Override public ChunkAccess m_6325_(int x, int z) { return new ChunkAccess(new ChunkPos(x, z), ChunkStatus.FULL); }

    @Override public boolean m_5776_() { return client; }

    public long m_7328_() { return 0L; }

    /**
     * Ignores the partial tick, which the game uses to blend the old and new rain levels.
     */
    public float m_46722_(float partial) { return rain; }

    public float m_46661_(float partial) { return thunder * rain; }

    public boolean m_46471_() { return m_46722_(1.0F) > 0.2F; }

    /**
     * Unlike the game, this skips the check that the dimension has sky light and no ceiling.
     */
    public boolean m_46470_() { return m_46661_(1.0F) > 0.9F; }

    public long m_46467_() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(options, x, y, z));
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return entities; }

    /** The players in this level. */
    public List<Player> players() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /**
     * creativeToo is ignored and spectators count, while the game filters on that flag and skips
     * spectators.
     */
    public Player m_45924_(double x, double y, double z, double distance, boolean creativeToo) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z, sq = dx * dx + dy * dy + dz * dz;
            if (sq < bestSq) {
                best = p;
                bestSq = sq;
            }
        }
        return best;
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }
}
