/*
 * Umbrella item whose open state lives in a single stack tag flag. Using it toggles the flag and
 * plays a sound. On the server, each tick an open umbrella no longer in either hand closes itself,
 * while one still held rolls against a wind-based chance to be flipped, which closes it, costs 4
 * to 12 durability and plays two sounds. It repairs with one particular item, cannot be enchanted,
 * and takes its rendering from UmbrellaClient.
 */
package com.zenbetor.feelthenature.world;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.GeologyBridge;
import com.zenbetor.feelthenature.client.UmbrellaClient;
import com.zenbetor.feelthenature.dev.TestCommands;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * An umbrella in one of several colors. Using it opens or closes it; held open in the wind it
 * may be flipped by a gust, which closes it, damages it and plays the invert and snap sounds.
 */
public class UmbrellaItem extends Item {

    /** The item's one NBT flag: is it deployed. */
    private static final String OPEN = "Open";

    public final DyeColor color;

    public UmbrellaItem(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    /**
     * Open only if the stack is an umbrella, has a tag and that tag's OPEN flag is true; a missing
     * tag reads as closed.
     */
    public static boolean isOpen(ItemStack stack) {
        return stack.m_41720_() instanceof UmbrellaItem && stack.m_41782_()
            && stack.m_41783_().m_128471_(OPEN);
    }

    /**
     * Opening creates the tag if needed; closing removes the key and drops the whole tag when
     * nothing else is left in it.
     */
    public static void setOpen(ItemStack stack, boolean open) {
        if (open) {
            stack.m_41784_().m_128379_(OPEN, true);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(OPEN);
            if (stack.m_41783_().m_128456_()) stack.m_41751_(null);
        }
    }

    /** Deployed in either hand — the wind does not care which arm you lift. */
    public static boolean heldOpen(LivingEntity holder) {
        return isOpen(holder.m_21205_()) || isOpen(holder.m_21206_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean open = !isOpen(stack);          // a closed umbrella opens anywhere, clear sky included
        setOpen(stack, open);
        level.m_6263_(player, player.m_20185_(), player.m_20188_(), player.m_20189_(),
            (open ? ModSounds.UMBRELLA_OPEN : ModSounds.UMBRELLA_CLOSE).get(), SoundSource.PLAYERS,
            0.6f, 0.95f + 0.1f * level.f_46441_.m_188501_());
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only the server goes on, and only for open stacks carried by living entities.
        if (level.m_5776_() || !isOpen(stack) || !(entity instanceof LivingEntity living)) return;
        // No longer held in either hand → it folds itself.
        if (living.m_21205_() != stack && living.m_21206_() != stack) { setOpen(stack, false); return; }

        ServerLevel server = (ServerLevel) level;
        // The effective wind is base wind times gust factor at the holder's x and z. Under cover,
        // meaning the holder's eyes are below the column's motion-blocking height, it is cut to
        // 15%: 40 becomes 6.
        float wind = GeologyBridge.serverWind(server, living.m_20185_(), living.m_20189_())
            * GeologyBridge.serverGust(server, living.m_20185_(), living.m_20189_());
        // Under cover the wind mostly passes it by.
        if (living.m_20188_() < server.m_6924_(Heightmap.Types.MOTION_BLOCKING,
            living.m_146903_(), living.m_146907_())) wind *= 0.15f;
        // Chance per tick that the wind flips it.
        if (level.f_46441_.m_188501_() >= UmbrellaWind.chancePerTick(wind)) return;

        // Reached only when the random float falls below UmbrellaWind.chancePerTick(wind).
        setOpen(stack, false);                  // a flipped umbrella closes
        // The hand holding this exact stack goes to the break callback, so the break plays for the
        // right arm.
        InteractionHand hand = living.m_21205_() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        int damage = 4 + level.f_46441_.m_188503_(9);   // 4–12
        stack.m_41622_(damage, living, e -> e.m_21190_(hand));
        // Both sounds pass a null player, so every nearby player hears them, the holder included.
        level.m_6263_(null, living.m_20185_(), living.m_20188_(), living.m_20189_(),
            ModSounds.UMBRELLA_INVERT.get(), SoundSource.PLAYERS, 0.8f, 0.9f + 0.2f * level.f_46441_.m_188501_());
        level.m_6263_(null, living.m_20185_(), living.m_20188_(), living.m_20189_(),
            ModSounds.UMBRELLA_SNAP.get(), SoundSource.PLAYERS, 0.7f, 0.95f + 0.1f * level.f_46441_.m_188501_());
        // The effective wind is logged only while TestCommands.ON is set.
        if (TestCommands.ON) {
            FeelTheNature.LOGGER.info("UMBRELLA_INVERTED gust={}",
                String.format(Locale.ROOT, "%.1f", wind));
        }
    }

    /**
     * Repairs only with the one item checked here.
     */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return repair.m_150930_(Items.f_42749_); }

    @Override
    public int m_6473_() { return 0; }      // not enchantable

    /**
     * Returning false for the same item in the same slot stops the open-flag toggle, which
     * rewrites the tag, from replaying the equip animation.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    // Client rendering comes from UmbrellaClient.
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(UmbrellaClient.EXTENSIONS);
    }
}
