/*
 * Drives progression through the host's rstree commands and posted events, then checks the stored
 * PlayerProgress, the applied attribute bonuses and the client cache. It covers the XP curve,
 * choosing and upgrading nodes and their refusals, respec under each penalty mode, loading old
 * saves, login, logout, respawn and the external tuning file. Config values a test changes are put
 * back after each test, and the base class resets progress, cooldowns and output before each, so
 * the tests do not depend on their order.
 */
package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellavex.morerpgskilltree.client.ClientProgressCache;
import com.pellavex.morerpgskilltree.data.PlayerProgress;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;
import com.rpgattributesmod.ModAttributes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProgressServiceTest extends GameTestBase {
    // Levels 1 to 9 cost 5120 + 1630 XP: level 10 with 9 points.
    private static final String TO_LEVEL_TEN = "rstree grantxp Dev 6750";

    /**
     * LEVEL_LOSS and scales of 1.0 are the values the other tests assume.
     */
    @AfterEach
    void defaultConfig() {
        SkillTreeConfig.RESPEC_MODE.set(SkillTreeConfig.RespecPenaltyMode.LEVEL_LOSS);
        SkillTreeConfig.BONUS_SCALE.set(1.0D);
        SkillTreeConfig.BRANCH_ARCHER_SCALE.set(1.0D);
    }

    /**
     * Five upgrades take the branch from tier 1 to the cap of 6, at one point each.
     */
    private static void toTopBranchTier() {
        for (int i = 0; i < 5; i++) {
            host.command("rstree upgradenode branch");
        }
    }

    @Test
    void xpCurveAndAGrantWorthSeveralLevels() {
        assertEquals(650, PlayerProgress.requiredXpForLevel(5));
        PlayerProgress data = new PlayerProgress();
        // 150, 230 and 340 pay for levels 1 to 3, so the grant gives 3 levels and 3 points and
        // leaves 10 XP at level 4.
        assertEquals(3, data.addXp(150 + 230 + 340 + 10));
        assertEquals(4, data.level);
        assertEquals(10, data.xp);
        assertEquals(3, data.skillPoints);
    }

    @Test
    void chooseAndUpgradeThroughCommandsAndTheirRefusals() {
        // Choosing costs a point, and level 1 has none.
        assertEquals(0, host.command("rstree choose Dev branch archer"), "no points yet");
        host.command(TO_LEVEL_TEN);
        assertEquals(1, host.command("rstree choose Dev branch archer"));
        assertEquals(0, host.command("rstree choose Dev branch tank"), "a branch is chosen once");
        assertEquals(0, host.command("rstree choose Dev spec sharpshooter"), "branch tier 1 is below the unlock tier 6");
        // With no node named, the upgrade went to the branch node, as the printed tiers show.
        assertEquals(1, host.command("rstree upgradenode"));
        assertTrue(output().contains("Node upgraded: branch tier 2, specialization tier 1."), output());
        for (int i = 0; i < 4; i++) {
            host.command("rstree upgradenode branch");
        }
        assertEquals(0, host.command("rstree upgradenode branch"), "tier cap 6");
        assertEquals(0, host.command("rstree choose Dev spec guardian"), "a specialization of another branch");
        assertEquals(1, host.command("rstree choose Dev spec sharpshooter"));
        assertEquals(1, host.command("rstree upgradenode spec"));
        // After the branch, five branch tiers, the specialization and its upgrade, all 9 points
        // are spent.
        assertEquals(0, host.command("rstree upgradenode spec"), "no points left");
        PlayerProgress data = progress();
        assertEquals(SkillSpecialization.SHARPSHOOTER, data.specialization);
        assertEquals(6, data.branchNodeTier);
        assertEquals(2, data.specNodeTier);
        assertEquals(0, data.skillPoints);
    }

    @Test
    void respecRefundsEveryPointUnderEachPenaltyMode() {
        host.command(TO_LEVEL_TEN);
        // The extra 10 XP is progress within level 10, so the later checks can show whether the XP
        // is kept.
        host.command("rstree grantxp Dev 10");
        host.command("rstree choose Dev branch archer");
        toTopBranchTier();
        host.command("rstree choose Dev spec trickster");
        host.command("rstree upgradenode spec");
        assertEquals(1, host.command("rstree respec"));
        assertTrue(output().contains("Respec done: you lost 2 levels"), output());
        assertTrue(output().contains("Dev has respecced."), output());
        PlayerProgress data = progress();
        // The refund covers every point spent, 9 in all, even though two levels were taken.
        assertEquals(1 + 5 + 2 + 1, data.skillPoints);
        assertEquals(8, data.level);
        assertEquals(10, data.xp);
        assertNull(data.branch);
        assertEquals(1, data.branchNodeTier);

        SkillTreeConfig.RESPEC_MODE.set(SkillTreeConfig.RespecPenaltyMode.XP_RESET);
        // Choosing tank spends a point and respec returns it; XP_RESET keeps level 8 but drops the
        // XP to 0.
        host.command("rstree choose Dev branch tank");
        host.command("rstree respec");
        assertEquals(8, progress().level);
        assertEquals(0, progress().xp);

        SkillTreeConfig.RESPEC_MODE.set(SkillTreeConfig.RespecPenaltyMode.BOTH);
        // Without these 10 XP the reset would not show; BOTH takes two levels and the XP, and the
        // points stay at 9.
        host.command("rstree grantxp Dev 10");
        host.command("rstree choose Dev branch tank");
        host.command("rstree respec");
        assertEquals(6, progress().level);
        assertEquals(0, progress().xp);
        assertEquals(9, progress().skillPoints);
    }

    @Test
    void respecIsRefusedWithoutABranchOrWhenTheLevelCostWouldReachLevelZero() {
        assertEquals(0, host.command("rstree respec"));
        host.command("rstree grantxp Dev 150");
        host.command("rstree choose Dev branch archer");
        // At level 2, a two-level cost would reach level 0, so the respec is refused and the
        // branch stays.
        assertEquals(0, host.command("rstree respec"));
        assertEquals(SkillBranch.ARCHER, progress().branch);
        assertTrue(output().contains("Respec refused"), output());
    }

    @Test
    void loadDropsAMismatchedSpecializationAndTiersWithoutTheirChoice() {
        CompoundTag playerData = new CompoundTag();
        CompoundTag root = new CompoundTag();
        // A save from before data_version.
        root.putString("branch", "tank");
        // RANGER is dropped when loaded with tank as the branch, and its tier of 3 falls back to
        // 1.
        root.putString("specialization", "RANGER");
        root.putInt("branch_node_tier", 4);
        root.putInt("spec_node_tier", 3);
        root.putLong("xp", 25L);
        playerData.put(PlayerProgress.ROOT, root);
        PlayerProgress data = PlayerProgress.load(playerData);
        assertEquals(SkillBranch.TANK, data.branch);
        assertNull(data.specialization);
        assertEquals(4, data.branchNodeTier);
        assertEquals(1, data.specNodeTier);
        // No level is stored, so it defaults to 1, while the stored XP is kept.
        assertEquals(1, data.level);
        assertEquals(25L, data.xp);

        // An empty branch counts as no branch, which also resets the branch tier to 1.
        root.putString("branch", "");
        assertEquals(1, PlayerProgress.load(playerData).branchNodeTier);
    }

    @Test
    void bonusesFollowBranchSpecializationTierAndScalesAndAreReconciled() {
        host.command(TO_LEVEL_TEN);
        host.command("rstree choose Dev branch archer");
        // At branch tier 1 the archer draw bonus is its base of 0.10.
        assertEquals(0.10, attribute(ModAttributes.DRAW_SPEED), 1e-9);
        assertEquals(0.01 + 0.03, attribute(ModAttributes.CRIT_CHANCE), 1e-9);
        toTopBranchTier();
        // Each tier after the first adds 0.35; the new amount replaces the old one.
        assertEquals(0.10 * 2.75, attribute(ModAttributes.DRAW_SPEED), 1e-9);
        host.command("rstree choose Dev spec sharpshooter");
        host.command("rstree upgradenode spec");
        // Spec tier 2 gives 1.3 times the base crit damage bonus.
        assertEquals(0.10 * 1.3, attribute(ModAttributes.CRIT_DAMAGE), 1e-9);

        SkillTreeConfig.BRANCH_ARCHER_SCALE.set(2.0D);
        SkillTreeConfig.BONUS_SCALE.set(1.5D);
        // The login event reapplies bonuses with the new scales: 0.10 times 2.0 times 2.75 times
        // 1.5 gives 0.825 draw speed, while health regeneration takes the global 1.5 but not the
        // archer scale.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        assertEquals(0.10 * 2.0 * 2.75 * 1.5, attribute(ModAttributes.DRAW_SPEED), 1e-9);
        assertEquals(0.03 * 2.75 * 1.5, attribute(ModAttributes.HEALTH_REGENERATION), 1e-9);

        host.command("rstree respec");
        // Respec removes the bonuses instead of leaving the old amounts in place.
        assertEquals(0.0, attribute(ModAttributes.DRAW_SPEED), 1e-9);
        assertEquals(0.0, attribute(ModAttributes.CRIT_DAMAGE), 1e-9);
    }

    @Test
    void loginAppliesBonusesAndSyncsTheClient() {
        PlayerProgress saved = new PlayerProgress();
        saved.level = 4;
        saved.branch = SkillBranch.TANK;
        // Saved into the player's persistent data, where the login event below finds it.
        saved.save(host.player.getPersistentData());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        // A tank at branch tier 1 gets 0.15 fall resistance, and the login sync sets the cache to
        // level 4.
        assertEquals(0.15, attribute(ModAttributes.FALL_RESISTANCE), 1e-9);
        assertEquals(4, ClientProgressCache.level);
        assertEquals(SkillBranch.TANK, ClientProgressCache.branch);
    }

    @Test
    void logoutAndServerStopClearCooldowns() {
        // An accepted hurt gives 3 XP; the second hurt still counts because logout cleared the
        // cooldown that the first one set.
        host.handle("hurt 1");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
        host.handle("hurt 1");
        assertEquals(6, progress().xp);
        // Server stop clears the cooldowns too, so the third hurt brings the XP to 9.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        host.handle("hurt 1");
        assertEquals(9, progress().xp);
    }

    @Test
    void respawnKeepsProgressAndReappliesBonuses() {
        host.command("rstree grantxp Dev 150");
        host.command("rstree choose Dev branch archer");
        ServerPlayer before = host.player;
        host.handle("respawn");
        // The player is a new entity, yet the level, the branch and the draw-speed bonus carried
        // over.
        assertNotSame(before, host.player);
        assertEquals(2, progress().level);
        assertEquals(SkillBranch.ARCHER, progress().branch);
        assertEquals(0.10, attribute(ModAttributes.DRAW_SPEED), 1e-9);
    }

    @Test
    void tuningFileIsReadAtServerStartAndOnReloadSkippingBadEntries() throws IOException {
        Path tuning = Files.createDirectories(gameDir.resolve("config")).resolve("morerpgskilltree_tuning.json");
        Files.writeString(tuning, """
                {"bonus_multipliers": {"archer_draw": 2.0, "archer_crit": "high"},
                 "entity_xp_multipliers": {"minecraft:zombie": 0.5, "Not Valid!": 3.0, "minecraft:cow": [2]}}""");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        // The zombie multiplier of 0.5 makes one kill worth 31 XP.
        host.handle("kill minecraft:zombie");
        assertEquals(31, progress().xp);
        assertEquals(1.0, ExternalTuning.bonusMultiplier("archer_crit"));
        assertEquals(1.0, ExternalTuning.entityXpMultiplier(ResourceLocation.withDefaultNamespace("cow")));
        host.command("rstree grantxp Dev 150");
        host.command("rstree choose Dev branch archer");
        // archer_draw 2.0 doubles the base draw bonus to 0.20.
        assertEquals(0.20, attribute(ModAttributes.DRAW_SPEED), 1e-9);

        // Reloading an empty object puts the zombie multiplier back to 1.0.
        Files.writeString(tuning, "{}");
        host.handle("/rstree reloadtuning");
        assertTrue(output().contains("Skill tree tuning reloaded."), output());
        assertEquals(1.0, ExternalTuning.entityXpMultiplier(ResourceLocation.withDefaultNamespace("zombie")));

        // Truncated JSON fails to parse, and the multiplier stays at 1.0.
        Files.writeString(tuning, "{\"entity_xp_multipliers\": {\"minecraft:zombie\": 0.5");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        assertEquals(1.0, ExternalTuning.entityXpMultiplier(ResourceLocation.withDefaultNamespace("zombie")), "a malformed file");
    }
}
