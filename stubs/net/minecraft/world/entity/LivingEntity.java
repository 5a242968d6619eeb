/* Stand-in for Minecraft's LivingEntity (host): an entity with two hands. */
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack main = ItemStack.f_41583_;
    private ItemStack off = ItemStack.f_41583_;
    /** The hands whose item broke, in order. */
    public final java.util.List<InteractionHand> broken = new java.util.ArrayList<>();

    public LivingEntity(Level level) { super(level); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? main : off; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) main = stack;
        else off = stack;
    }

    public ItemStack m_21205_() { return main; }

    public ItemStack m_21206_() { return off; }

    /**
     * Only records the hand, whereas the game sends a break effect to watching clients.
     */
    public void m_21190_(InteractionHand hand) { broken.add(hand); }

    @Override public float m_20192_() { return 1.62F; }
}
