package com.zenbetor.feelthenature.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zenbetor.feelthenature.world.UmbrellaItem;

import host.Forge;
import host.Main;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in the surefire execution that sets -Dfts_feelthenature.trace=true. */
class TraceCommandsTest {
    private Forge forge;
    private ServerLevel level;

    @BeforeEach
    void start() {
        forge = Forge.load(Dist.CLIENT);
        level = Main.startWorld(forge);
    }

    private String run(int x, int z, String line, int result) throws CommandSyntaxException {
        CommandSourceStack source = Main.player(level, x, z);
        assertEquals(result, forge.commands.execute(line, source), line);
        return source.messages.get(0).toString();
    }

    @Test
    void scansFindWhatWasPlacedAndReportNoneElsewhere() throws CommandSyntaxException {
        Main.placeFeature(level, "fallen_log");
        assertTrue(run(300, 100, "ftn_test log 40", 1).startsWith("FTN_TEST log 295 66 104 podzol="));
        Main.placeFeature(level, "basalt_columns");
        assertTrue(run(-600, 600, "ftn_test find basalt 100", 1).startsWith("FTN_TEST find -6"));
        assertEquals("FTN_TEST find none", run(0, 0, "ftn_test find basalt 100", 0));
        assertEquals("FTN_TEST find none", run(-600, 600, "ftn_test find basalts 100", 0));
    }

    @Test
    void geologyProbesAnswerFromTheModel() throws CommandSyntaxException {
        assertEquals("FTN_TEST riverbank -16 64 395", run(0, 380, "ftn_test riverbank", 1));
        assertEquals("FTN_TEST role orogen", run(0, 0, "ftn_test role", 1));
        assertEquals("FTN_TEST volcano 200 true", run(-600, 600, "ftn_test volcano 200", 1));
        assertTrue(run(0, 0, "ftn_test towersites 2", 1).startsWith("FTN_TEST towersites found=1 of=25"));
    }

    @Test
    void umbrellaSetsTheHeldUmbrellaAndArgumentMistakesAreSyntaxErrors() throws CommandSyntaxException {
        CommandSourceStack source = Main.player(level, 0, 0);
        forge.commands.execute("ftn_test umbrella open", source);
        assertTrue(UmbrellaItem.isOpen(source.m_230896_().m_21205_()));
        assertThrows(CommandSyntaxException.class, () -> forge.commands.execute("ftn_test log", source));
        assertThrows(CommandSyntaxException.class, () -> forge.commands.execute("ftn_test towersites 7", source));
    }
}
