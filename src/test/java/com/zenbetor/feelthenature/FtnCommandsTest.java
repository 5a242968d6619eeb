package com.zenbetor.feelthenature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.Forge;
import host.Main;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class FtnCommandsTest {
    @Test
    void locateLookoutFindsThePlacedTowerAndAnswersItsDistance() throws CommandSyntaxException {
        Forge forge = Forge.load(Dist.CLIENT);
        ServerLevel level = Main.startWorld(forge);
        Main.placeFeature(level, "lookout_tower");
        CommandSourceStack source = new CommandSourceStack(level, new Vec3(10, 140, 30), 2, null);
        assertEquals(157, forge.commands.execute("ftn locate lookout", source));
        String text = source.messages.get(0).toString();
        assertTrue(text.startsWith("The nearest lookout tower is at [-56, ~, -112] (157 blocks away)."), text);
        assertTrue(text.contains("It looks out on Old Cone."), text);
        assertTrue(level.placed().entrySet().stream().anyMatch(e -> e.getValue().m_60713_(Blocks.f_50005_)
                && Math.abs(e.getKey().m_123341_() + 56) < 8 && Math.abs(e.getKey().m_123343_() + 112) < 8), "the tower stands there");
    }

    @Test
    void withoutTheGeologyModelTheFindIsUncertainAndTheLastWorldsLandmarksAreForgotten() throws CommandSyntaxException {
        Forge forge = Forge.load(Dist.CLIENT);
        ServerLevel geology = Main.startWorld(forge);
        forge.commands.execute("ftn locate lookout", new CommandSourceStack(geology, new Vec3(10, 140, 30), 2, null));
        ServerLevel plain = forge.startServer(Main::ground, 63, (x, y, z) -> Main.biome(x, z), 20261225L);
        CommandSourceStack source = new CommandSourceStack(plain, new Vec3(10, 140, 30), 2, null);
        assertTrue(forge.commands.execute("ftn locate lookout", source) > 0);
        String text = source.messages.get(0).toString();
        assertTrue(text.endsWith("(The tower may not have been built there.)"), text);
        assertFalse(text.contains("looks out on"), text);
    }

    @Test
    void locateLookoutAnswersNoneFarFromAnyHillAndIsRefusedBelowPermissionTwo() throws CommandSyntaxException {
        Forge forge = Forge.load(Dist.CLIENT);
        ServerLevel level = Main.startWorld(forge);
        CommandSourceStack far = new CommandSourceStack(level, new Vec3(20000, 70, 20000), 2, null);
        assertEquals(0, forge.commands.execute("ftn locate lookout", far));
        assertEquals("[failure] There is no lookout tower nearby.", far.messages.get(0).toString());
        CommandSourceStack player = new CommandSourceStack(level, new Vec3(10, 140, 30), 0, null);
        assertThrows(CommandSyntaxException.class, () -> forge.commands.execute("ftn locate lookout", player));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void traceCommandsDoNotExistWithoutTheProperty() {
        Forge forge = Forge.load(Dist.CLIENT);
        ServerLevel level = Main.startWorld(forge);
        assertEquals(null, forge.commands.getRoot().getChild("ftn_test"));
        assertThrows(CommandSyntaxException.class, () -> forge.commands.execute("ftn_test role", Main.player(level, 0, 0)));
    }
}
