/* Stand-in for Minecraft's Fluid (host): a kind of fluid, with its states by amount and falling. */
package net.minecraft.world.level.material;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fluid {
    private final boolean empty;
    private final boolean source;
    private final Map<Integer, FluidState> states = new ConcurrentHashMap<>();

    public Fluid(boolean empty, boolean source) {
        this.empty = empty;
        this.source = source;
    }

    public boolean isEmpty() { return empty; }

    public boolean isSource() { return source; }

    /** The default state: a full source, or nothing. */
    public FluidState m_76145_() { return state(empty ? 0 : 8, false); }

    /** The state with this amount (1 to 8) and falling flag. */
    public FluidState state(int amount, boolean falling) {
        return states.computeIfAbsent(amount * 2 + (falling ? 1 : 0), k -> new FluidState(this, amount, falling));
    }
}
