/*
 * Stores a target position in its tag and, when used on the server, gives the player a filled map
 * centred there with a red X decoration. to() writes the position, and m_7203_ reads it and builds
 * the map. The tooltip adds a single gray description line.
 */
package com.zenbetor.feelthenature.world;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.jetbrains.annotations.Nullable;

/** The lookout map: when used, turns into a filled map centred on the stored
 *  spot, with that spot marked. */
public class LookoutMapItem extends Item {
    public LookoutMapItem(Item.Properties properties) { super(properties); }

    private static final byte SCALE = 2; // map zoom level

    /**
     * Builds a lookout map stack that points at block coordinates x and z. Set both keys, because
     * use checks only LookoutX before it reads both.
     */
    public static ItemStack to(int x, int z) {
        ItemStack stack = new ItemStack(ModItems.LOOKOUT_MAP.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("LookoutX", x);
        tag.m_128405_("LookoutZ", z);
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        CompoundTag tag = held.m_41783_();
        // A stack with no stored position has nothing to map, so it is returned untouched.
        if (tag == null || !tag.m_128441_("LookoutX"))
            return InteractionResultHolder.m_19098_(held);
        // Only the server side builds the map. Other sides return the held stack with a different
        // result and change nothing.
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19090_(held);

        int x = tag.m_128451_("LookoutX");
        int z = tag.m_128451_("LookoutZ");
        ItemStack map = MapItem.m_42886_(server, x, z, SCALE, true, true);
        MapItem.m_42850_(server, map);
        // Mark the stored spot with a red X.
        MapItemSavedData.m_77925_(map, new BlockPos(x, 0, z), "+",
                MapDecoration.Type.RED_X);
        map.m_41714_(Component.m_237115_("item.fts_feelthenature.lookout_map"));
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8f, 1f);

        // One item of the stack is consumed. If that empties the hand, returning the map puts it
        // in the hand slot. Otherwise the map goes into the inventory or, if adding it fails,
        // through m_36176_.
        held.m_41774_(1);
        if (held.m_41619_()) return InteractionResultHolder.m_19096_(map);
        if (!player.m_150109_().m_36054_(map)) player.m_36176_(map, false);
        return InteractionResultHolder.m_19096_(held);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        // Every stack gets the same gray line, whether or not it holds a position.
        tooltip.add(Component.m_237115_("item.fts_feelthenature.lookout_map.desc")
                .m_130940_(ChatFormatting.GRAY));
    }
}
