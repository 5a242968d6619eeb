/* Stand-in for Minecraft's ItemStack (host): a count of one item, its tag and its damage. */
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = item == null ? 0 : count;
    }

    public Item m_41720_() { return item; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public int m_41613_() { return count; }

    public void m_41774_(int n) { count -= n; }

    public net.minecraft.world.InteractionResultHolder<ItemStack> m_41682_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return item == null ? net.minecraft.world.InteractionResultHolder.m_19098_(this) : item.m_7203_(level, player, hand);
    }

    public boolean m_150930_(Item other) { return item == other; }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** Adds damage; at the item's maximum the stack breaks, the callback hears of it and the stack empties. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBreak) {
        if (item.m_41462_() <= 0) return;
        int damage = m_41773_() + amount;
        m_41784_().m_128405_("Damage", damage);
        if (damage >= item.m_41462_()) {
            onBreak.accept(entity);
            // The whole stack empties and its damage stays. The game skips creative players and
            // rolls Unbreaking, then on breaking removes one item and resets damage to zero.
            count = 0;
        }
    }

    /** Names the stack, as the display name in its tag. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = new CompoundTag();
        display.m_128365_("Name", StringTag.m_129297_(Component.Serializer.m_130703_(name)));
        m_41784_().m_128365_("display", display);
        return this;
    }

    public Component m_41786_() {
        if (tag != null && tag.m_128441_("display"))
            return Component.Serializer.m_130701_(tag.getCompound("display").getString("Name"));
        // Without a display name this gives the registry id as literal text, whereas the game
        // gives the item's translated name.
        return Component.m_237113_(String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item)));
    }

    @Override public String toString() { return m_41619_() ? "empty" : count + " " + net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item) + (tag == null ? "" : " " + tag); }
}
