/* Stand-in for Minecraft's Block (host): a kind of block, its states and how they behave. */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block {
    /** How a block behaves: emptiness, a full solid cube, motion blocking, replaceability and sound. */
    public record Traits(boolean air, boolean cube, boolean motion, boolean replaceable, SoundType sound) {
        public static Traits cube(SoundType sound) { return new Traits(false, true, true, false, sound); }

        /** Has a collision shape but is no full cube (stairs, slabs, glass, leaves, fences). */
        public static Traits partial(SoundType sound) { return new Traits(false, false, true, false, sound); }

        /** No collision: plants, signs, carpets. */
        public static Traits open(boolean replaceable, SoundType sound) { return new Traits(false, false, false, replaceable, sound); }
    }

    protected final Traits traits;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new ConcurrentHashMap<>();
    private BlockState defaultState;

    public Block(Traits traits) {
        this.traits = traits;
        this.properties = List.copyOf(createProperties());
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().get(0));
        this.defaultState = state(first);
    }

    /** The properties of this block's states. */
    protected List<Property<?>> createProperties() { return List.of(); }

    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }

    public final List<Property<?>> getProperties() { return properties; }

    /** The one shared state for these values. */
    public final BlockState state(Map<Property<?>, Comparable<?>> values) {
        // The game builds every state when the block is made; here each state is made on first
        // request and cached.
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, new LinkedHashMap<>(values)));
    }

    public BlockState m_49966_() { return defaultState; }

    // --- behaviour, by state ---

    public boolean isAir(BlockState state) { return traits.air(); }

    public boolean canBeReplaced(BlockState state) { return traits.air() || traits.replaceable(); }

    public FluidState fluidState(BlockState state) { return Fluids.EMPTY.m_76145_(); }

    /** A full opaque cube, as redstone conducts through. */
    public boolean isConductor(BlockState state) { return traits.cube(); }

    /**
     * Only full cubes are sturdy here, while the game checks each face's shape, so a top slab's
     * upper face is sturdy there.
     */
    public boolean isFaceSturdy(BlockState state, Direction face) { return traits.cube(); }

    public boolean blocksMotion(BlockState state) { return traits.motion(); }

    public SoundType soundType(BlockState state) { return traits.sound(); }

    public BlockState updateShape(BlockState state, Direction towards, BlockState neighbor, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** Turns every horizontal facing, axis, sign rotation and side connection by the rotation. */
    public BlockState rotate(BlockState state, Rotation rotation) {
        // The game's base rotate returns the state as it is and leaves turning to each block kind;
        // this base turns every block.
        if (rotation == Rotation.NONE) return state;
        Map<Property<?>, Comparable<?>> values = new HashMap<>(state.getValues());
        for (Property<?> p : properties) {
            Comparable<?> v = values.get(p);
            if (p instanceof DirectionProperty && v instanceof Direction d) values.put(p, rotation.m_55954_(d));
            else if (p == BlockStateProperties.AXIS && rotation != Rotation.CLOCKWISE_180 && v != Direction.Axis.Y)
                values.put(p, v == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            else if (p == BlockStateProperties.ROTATION_16) values.put(p, ((Integer) v + 4 * rotation.ordinal()) % 16);
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            Property<?> from = BlockStateProperties.side(d);
            if (properties.contains(from)) values.put(BlockStateProperties.side(rotation.m_55954_(d)), state.getValues().get(from));
        }
        return state(values);
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
