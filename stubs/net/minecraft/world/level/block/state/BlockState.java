/* Stand-in for Minecraft's BlockState (host): one state of a block; the same values give the same object. */
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public Block m_60734_() { return owner; }

    public boolean m_60713_(Block block) { return owner == block; }

    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.isInTag(tag, BuiltInRegistries.f_256975_.m_7981_(owner));
    }

    public boolean m_60795_() { return owner.isAir(this); }

    public boolean m_247087_() { return owner.canBeReplaced(this); }

    public FluidState m_60819_() { return owner.fluidState(this); }

    /**
     * Level and position are ignored and only the block decides, unlike Minecraft, where the
     * answer may depend on them.
     */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return owner.isConductor(this); }

    /**
     * Level and position are ignored and the block answers from state and face alone, unlike
     * Minecraft, which checks the shape at that position.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return owner.isFaceSturdy(this, face); }

    public SoundType m_60827_() { return owner.soundType(this); }

    public boolean m_155947_() { return owner instanceof EntityBlock; }

    /** Solid in the old sense: it blocks motion and is no plant or decoration. */
    public boolean m_280555_() { return owner.blocksMotion(this); }

    public boolean blocksMotion() { return owner.blocksMotion(this); }

    public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) { return owner.rotate(this, rotation); }

    public BlockState m_60728_(Direction towards, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, towards, neighbor, level, pos, neighborPos);
    }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.state(next);
    }

    /**
     * Gives the bare registry id, unlike Minecraft, which wraps it as Block{id} before the
     * property list.
     */
    @Override public String toString() {
        String id = String.valueOf(BuiltInRegistries.f_256975_.m_7981_(owner));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
