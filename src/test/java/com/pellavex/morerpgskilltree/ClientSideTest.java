/*
 * Checks the client half of the mod through the host. Skill-action payloads sent with
 * PacketDistributor must reach the server, and the server's sync must land in ClientProgressCache.
 * Payloads of another protocol version must be dropped in both directions. The K key opens
 * SkillTreeScreen, whose printed text, buttons and icons are then clicked by screen coordinates.
 */
package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellavex.morerpgskilltree.client.ClientProgressCache;
import com.pellavex.morerpgskilltree.client.SkillTreeScreen;
import com.pellavex.morerpgskilltree.data.PlayerProgress;
import com.pellavex.morerpgskilltree.network.ProgressSyncPayload;
import com.pellavex.morerpgskilltree.network.SkillActionPayload;
import com.pellavex.morerpgskilltree.network.SkillActionType;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class ClientSideTest extends GameTestBase {
    @Test
    void everySkillActionReachesTheServerAndItsSyncReachesTheCache() {
        // 6750 XP reaches level 10 with 9 skill points, enough for every action below.
        host.command("rstree grantxp Dev 6750");
        long revision = ClientProgressCache.revision;
        PacketDistributor.sendToServer(SkillActionPayload.requestSync());
        // A requested sync bumps the revision by one even when the progress has not changed.
        assertEquals(revision + 1, ClientProgressCache.revision);
        PacketDistributor.sendToServer(SkillActionPayload.chooseBranch(SkillBranch.WARRIOR.ordinal()));
        assertEquals(SkillBranch.WARRIOR, ClientProgressCache.branch);
        for (int i = 0; i < 5; i++) {
            PacketDistributor.sendToServer(SkillActionPayload.upgradeBranchNode());
        }
        PacketDistributor.sendToServer(SkillActionPayload.chooseSpecialization(SkillSpecialization.DUELIST.ordinal()));
        PacketDistributor.sendToServer(SkillActionPayload.upgradeSpecNode());
        // Choosing the branch, five branch upgrades to tier 6, choosing the specialization and one
        // spec upgrade spend all 9 points.
        assertEquals(6, ClientProgressCache.branchNodeTier);
        assertEquals(SkillSpecialization.DUELIST, ClientProgressCache.specialization);
        assertEquals(2, ClientProgressCache.specNodeTier);
        assertEquals(0, ClientProgressCache.skillPoints);
        PacketDistributor.sendToServer(SkillActionPayload.respec());
        assertNull(ClientProgressCache.branch);
        // Respec costs two levels, 10 down to 8, yet refunds all 9 points, and the required XP
        // follows the new level.
        assertEquals(8, ClientProgressCache.level);
        assertEquals(9, ClientProgressCache.skillPoints);
        assertEquals(PlayerProgress.requiredXpForLevel(8), ClientProgressCache.requiredXp);
        // values().length is one past the last ordinal, so it matches no branch.
        PacketDistributor.sendToServer(SkillActionPayload.chooseBranch(SkillBranch.values().length));
        assertNull(progress().branch, "an unknown branch is refused");
    }

    @Test
    void payloadsOfAnotherProtocolVersionAreDroppedBothWays() {
        host.command("rstree grantxp Dev 150");
        PacketDistributor.sendToServer(new SkillActionPayload(2, SkillActionType.CHOOSE_BRANCH, 0));
        assertNull(progress().branch);
        long revision = ClientProgressCache.revision;
        PacketDistributor.sendToPlayer(host.player, new ProgressSyncPayload(50, 0L, 0, "TANK", "", 0x00020101));
        // The cache still shows level 2 from the 150 XP grant and its revision is unchanged, so
        // the sync was dropped, not applied.
        assertEquals(revision, ClientProgressCache.revision);
        assertEquals(2, ClientProgressCache.level);
    }

    @Test
    void keyKOpensTheScreenWithTheProgress() {
        host.command("rstree grantxp Dev 160");
        host.handle("key");
        assertInstanceOf(SkillTreeScreen.class, Minecraft.getInstance().screen);
        // 160 XP is the 150 that level 1 costs plus 10 left over, with 230 needed for the next
        // level.
        assertTrue(output().contains("text \"Level 2\""), output());
        assertTrue(output().contains("text \"XP: 10 / 230\""), output());
        assertTrue(output().contains("text \"Skill points: 1\""), output());
        assertTrue(output().contains("button [Archer] at 265,140 size 90x20 active"), output());
        // The icon sits left of the Archer button's centre 310,150: 310 - 45 - 18 = 247 and 150 -
        // 8 = 142.
        assertTrue(output().contains("item minecraft:bow at 247,142"), output());
    }

    @Test
    void screenButtonsChooseUpgradeAndRespec() {
        host.command("rstree grantxp Dev 6750");
        host.handle("key");
        // 310,150 is the middle of the Archer button at 265,140, size 90x20.
        host.handle("click 310 150");
        assertEquals(SkillBranch.ARCHER, progress().branch);
        OUT.reset();
        host.handle("key");
        // Sharpshooter's button starts at 150 - 14 - 10 = 126; it is active, while Guardian is
        // not, because only Archer's specializations can be picked and none is chosen yet.
        assertTrue(output().contains("button [Sharpshooter] at 145,126 size 90x20 active"), output());
        assertTrue(output().contains("button [Guardian] at 725,126 size 90x20 inactive"), output());
        assertTrue(output().contains("button [Tank] at 605,140 size 90x20 inactive"), output());
        for (int i = 0; i < 5; i++) {
            // y 520 is the row of action buttons; x 355, 480 and 605 are the middles of the
            // upgrade-branch, upgrade-spec and respec buttons, each 110 wide.
            host.handle("click 355 520");
        }
        assertEquals(6, progress().branchNodeTier);
        host.handle("click 190 136");
        host.handle("click 480 520");
        assertEquals(SkillSpecialization.SHARPSHOOTER, progress().specialization);
        assertEquals(2, progress().specNodeTier);
        host.handle("click 605 520");
        assertNull(progress().branch);
    }
}
