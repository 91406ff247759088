/*
 * Runs rstree subcommands through the host and checks each result code, the feedback in the
 * captured output, and the target's progress or attributes afterwards. Alex joins once before all
 * tests, which gives commands a second target and gives the last test a source with permission
 * level 0. The exact XP and level checks on Dev expect Dev to start each test at level 1 with no
 * XP.
 */
package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pellavex.morerpgskilltree.data.ProgressService;
import com.rpgattributesmod.ModAttributes;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkillTreeCommandsTest extends GameTestBase {
    private static ServerPlayer alex;

    @BeforeAll
    static void secondPlayerJoins() {
        alex = new ServerPlayer(host.level, new GameProfile(UUID.randomUUID(), "Alex"), message -> { });
        host.level.players().add(alex);
    }

    @Test
    void helpListsTheSubcommands() {
        assertEquals(1, host.command("rstree help"));
        assertTrue(output().contains("/rstree help | respec [target] | upgradenode [branch|spec]"), output());
    }

    @Test
    void grantXpAndSetLevelChangeTheTarget() {
        assertEquals(1, host.command("rstree grantxp Dev 20"));
        assertTrue(output().contains("Granted 20 XP to Dev."), output());
        assertEquals(20, progress().xp);
        assertEquals(1, host.command("rstree setlevel Dev 7"));
        assertTrue(output().contains("Set level 7 for Dev."), output());
        assertEquals(7, progress().level);
        // setlevel also discards earned XP: the 20 granted above is 0 once the level is set to 7.
        assertEquals(0, progress().xp);
    }

    @Test
    void resetClearsProgressAndBonuses() {
        // 150 XP lifts Dev to level 2 with one skill point, which the next line spends on archer,
        // so reset has both a level and a branch to undo.
        host.command("rstree grantxp Dev 150");
        host.command("rstree choose Dev branch archer");
        assertEquals(1, host.command("rstree reset Dev"));
        assertTrue(output().contains("Skill tree progress of Dev was reset."), output());
        assertEquals(1, progress().level);
        assertNull(progress().branch);
        assertEquals(0.0, attribute(ModAttributes.DRAW_SPEED), 1e-9);
    }

    @Test
    void respecOfAnotherPlayerByAnOperator() {
        // The target is Alex, not Dev, so Alex's progress is read from ProgressService directly
        // rather than through progress(), which reads Dev's.
        host.command("rstree grantxp Alex 720");
        host.command("rstree choose Alex branch tank");
        assertEquals(1, host.command("rstree respec Alex"));
        assertTrue(output().contains("Alex has respecced."), output());
        assertNull(ProgressService.get(alex).branch);
        assertEquals(2, ProgressService.get(alex).level);
    }

    @Test
    void debugBonusesAndConfigReportToTheCaller() {
        host.command("rstree grantxp Dev 150");
        host.command("rstree choose Dev branch tank");
        // Drops the grant and choose feedback so that startsWith and the exact equals below see
        // only the debug text.
        OUT.reset();
        assertEquals(1, host.command("rstree debug bonuses Dev"));
        // SP=0 because 150 XP gives level 2 with one point, already spent on tank; each bonus then
        // follows as "- key = value" with three decimals.
        assertTrue(output().startsWith("[RSTree] Dev L2 SP=0\nBranch=TANK, Spec=none\n- base_regen = 0.030\n"), output());
        assertTrue(output().contains("- tank_fall = 0.150\n"), output());
        OUT.reset();
        assertEquals(1, host.command("rstree debug config"));
        assertEquals("xp.chain.window_ticks=80\nxp.chain.decay=0.2\nxp.placed_block_ttl=6000\nxp.repeat_block_window_ticks=40\n", output());
    }

    @Test
    void nonOperatorsAreRefusedTheAdminCommands() throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(host.level, alex, 0);
        assertEquals(1, host.commands.execute("rstree help", source));
        for (String admin : List.of("rstree respec Dev", "rstree reloadtuning", "rstree debug config", "rstree debug bonuses Dev",
                "rstree reset Dev", "rstree grantxp Dev 5", "rstree setlevel Dev 3", "rstree choose Dev branch tank")) {
            // CommandDispatcher treats a node whose requirement fails as absent, so each refused
            // command throws CommandSyntaxException; the command text labels whichever one fails.
            assertThrows(CommandSyntaxException.class, () -> host.commands.execute(admin, source), admin);
        }
    }
}
