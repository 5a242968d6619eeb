/*
 * Client-side handling of umbrella items, subscribed to the mod event bus on the client only.
 * Client setup registers an "open" property on each umbrella, reading 1 when UmbrellaItem.isOpen
 * holds and 0 otherwise; the same check makes EXTENSIONS return the custom arm pose. The colour
 * handler gives layer 0 each umbrella's packed RGB and leaves other layers white.
 */
package com.zenbetor.feelthenature.client;

import com.zenbetor.feelthenature.FeelTheNature;
import com.zenbetor.feelthenature.world.ModItems;
import com.zenbetor.feelthenature.world.UmbrellaItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The umbrella on the client: the arm pose while one is open, the "open" item
 * property, and the cloth's tint.
 */
@Mod.EventBusSubscriber(modid = FeelTheNature.MODID, value = Dist.CLIENT,
                        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UmbrellaClient
{
    private UmbrellaClient() {}

    /**
     * Built once at class load; false marks the pose as not two-handed, and the lambda overwrites
     * all three rotations of the holding arm's part.
     */
    private static final HumanoidModel.ArmPose HOLDING_OPEN = HumanoidModel.ArmPose
        .create("FTN_UMBRELLA_OPEN", false, (model, entity, arm) ->
        {
            // held out a little ahead, over the side that holds it
            ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
            part.f_104203_ = -1.2f;
            // Mirrored per side: -0.5 for the right arm, +0.5 for the left.
            part.f_104204_ = arm == HumanoidArm.RIGHT ? -0.5f : 0.5f;
            part.f_104205_ = 0.0f;
        });

    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions()
    {
        @Override
        public HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand,
                                                ItemStack itemStack)
        {
            // Null for a closed umbrella leaves the pose to default handling.
            return UmbrellaItem.isOpen(itemStack) ? HOLDING_OPEN : null;
        }
    };

    /** Registers the open/closed property on every umbrella. */
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event)
    {
        ResourceLocation open = new ResourceLocation(FeelTheNature.MODID, "open");
        // enqueueWork runs the registration on the main thread; one shared key serves every
        // umbrella.
        event.enqueueWork(() -> ModItems.UMBRELLAS.values().forEach(i ->
            ItemProperties.register(i.get(), open,
                (stack, level, living, seed) -> UmbrellaItem.isOpen(stack) ? 1.0f : 0.0f)));
    }

    /** Tints layer 0 of every umbrella with its colour. */
    @SubscribeEvent
    public static void colours(RegisterColorHandlersEvent.Item event)
    {
        ModItems.UMBRELLAS.values().forEach(i ->
        {
            float[] c = i.get().color.m_41068_();
            // Each 0..1 component is scaled, truncated and packed as 0xRRGGBB, e.g. {1.0, 0.5,
            // 0.0} gives 255, 127, 0 = 0xFF7F00.
            int rgb = (int) (c[0] * 255.0f) << 16 | (int) (c[1] * 255.0f) << 8
                          | (int) (c[2] * 255.0f);
            // Other layers get 0xFFFFFFFF, which leaves their texture untinted.
            event.register((stack, layer) -> layer == 0 ? rgb : 0xFFFFFFFF, i.get());
        });
    }
}
