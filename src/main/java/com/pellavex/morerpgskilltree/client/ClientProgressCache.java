/*
 * Client-side copy of one player's progress. update overwrites every field from a
 * ProgressSyncPayload, turns the branch and specialization names back into constants, and
 * increments revision.
 */
package com.pellavex.morerpgskilltree.client;

import com.pellavex.morerpgskilltree.network.ProgressSyncPayload;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;

public final class ClientProgressCache {
    public static int level = 1;
    public static long xp = 0L;
    public static long requiredXp = 100L;
    public static int skillPoints = 0;
    public static SkillBranch branch = null;
    public static SkillSpecialization specialization = null;
    public static int branchNodeTier = 1;
    public static int specNodeTier = 1;
    /**
     * Goes up by one on each update, so a reader that remembers the last value it saw can tell
     * that new data has arrived.
     */
    public static long revision = 0L;

    private ClientProgressCache() {
    }

    public static void update(ProgressSyncPayload payload) {
        level = payload.level();
        xp = payload.xp();
        requiredXp = payload.requiredXp();
        skillPoints = payload.skillPoints();
        branch = SkillBranch.fromName(payload.branch());
        specialization = SkillSpecialization.fromName(payload.specialization());
        branchNodeTier = payload.branchNodeTier();
        specNodeTier = payload.specNodeTier();
        revision++;
    }
}
