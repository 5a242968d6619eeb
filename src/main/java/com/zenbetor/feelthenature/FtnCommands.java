/*
 * Adds the "ftn locate lookout" command when Forge fires its command registration event. Running
 * it takes the caller's position, asks LookoutTowerFeature.locate for the nearest tower within
 * CELLS, and sends back one message. The message holds clickable coordinates of the tower's foot,
 * the horizontal distance, the landmark the tower looks out on when there is one, and a grey note
 * when the find is uncertain. The command's result is the rounded distance, or 0 when nothing is
 * found.
 */
package com.zenbetor.feelthenature;

import com.zenbetor.feelthenature.world.LookoutTowerFeature;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.HoverEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Commands published by FeelTheNature.
 *
 * <ul>
 *   <li>{@code /ftn locate lookout} - the nearest lookout tower.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = FeelTheNature.MODID)
public final class FtnCommands {

    /** How far around the player the lookout search reaches, as handed to the locator. */
    private static final int CELLS = 6;

    private FtnCommands() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The requires check sits on the root literal, so it guards every sub-command below it.
        event.getDispatcher().register(
                Commands.m_82127_("ftn")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("locate")
                                .then(Commands.m_82127_("lookout")
                                        .executes(ctx -> lookout(ctx.getSource())))));
    }

    private static int lookout(CommandSourceStack source) {
        // The caller's position is reduced to a block position, and the distance below is measured
        // from it.
        BlockPos from = BlockPos.m_274446_(source.m_81371_());
        LookoutTowerFeature.Found found =
                LookoutTowerFeature.locate(source.m_81372_(), from, CELLS);
        // A null from the locator means no tower in reach: a fixed message is sent and the command
        // returns 0.
        if (found == null) {
            source.m_81352_(Component.m_237115_("command.fts_feelthenature.locate.lookout.none"));
            return 0;
        }

        BlockPos at = found.foot();
        // The distance is horizontal only, and height is ignored: a foot 30 blocks east and 40
        // south of the caller gives hypot(30, 40) = 50.
        int distance = (int) Math.round(Math.hypot(at.m_123341_() - from.m_123341_(), at.m_123343_() - from.m_123343_()));
        // Clickable coordinates that suggest a teleport to 20 blocks above the tower's foot.
        Component where = ComponentUtils
                .m_130748_(Component.m_237110_("chat.coordinates", at.m_123341_(), "~", at.m_123343_()))
                .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)
                        .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                                "/tp @s " + at.m_123341_() + " " + (at.m_123342_() + 20) + " " + at.m_123343_()))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237115_("chat.coordinates.tooltip"))));

        Component message = Component.m_237110_(
                "command.fts_feelthenature.locate.lookout", where, distance);
        // The view part is optional; its landmark id is passed through name() so the known ones
        // read capitalised.
        if (found.view() != null) {
            message = message.m_6881_().m_130946_(" ").m_7220_(Component.m_237110_(
                    "command.fts_feelthenature.locate.lookout.view", name(found.view().name())));
        }
        if (!found.certain()) {
            // The locator could not confirm the tower is there.
            message = message.m_6881_().m_130946_(" ")
                    .m_7220_(Component.m_237115_("command.fts_feelthenature.locate.lookout.uncertain")
                            .m_130940_(ChatFormatting.GRAY));
        }
        // The message is reassigned above, so the lambda needs this effectively final copy.
        Component out = message;
        source.m_288197_(() -> out, false);
        // Returning the distance makes it the command's numeric result.
        return distance;
    }

    /** Landmark id to its capitalisation. */
    private static String name(String id) {
        // Only these three ids are rewritten; any other id, such as "fuji", is shown unchanged.
        return switch (id) {
            case "k2" -> "K2";
            case "everest" -> "Everest";
            case "matterhorn" -> "Matterhorn";
            default -> id;
        };
    }
}
