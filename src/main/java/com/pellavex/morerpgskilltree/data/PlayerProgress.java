/*
 * Holds a player's level, XP, skill points, chosen branch and specialization, and their node
 * tiers, and converts them to and from one compound inside the player's data. load repairs values
 * as it reads them. save writes a fresh compound but carries over the applied-bonus key list.
 * addXp turns XP into levels using the configured curve.
 */
package com.pellavex.morerpgskilltree.data;

import com.pellavex.morerpgskilltree.SkillTreeConfig;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;

import net.minecraft.nbt.CompoundTag;

public final class PlayerProgress {
    public static final String ROOT = "morerpgskilltree_data";
    private static final int DATA_VERSION = 1;

    public int level = 1;
    public long xp = 0L;
    public int skillPoints = 0;
    public SkillBranch branch = null;
    public SkillSpecialization specialization = null;
    public int branchNodeTier = 1;
    public int specNodeTier = 1;

    public static PlayerProgress load(CompoundTag playerData) {
        PlayerProgress data = new PlayerProgress();
        CompoundTag root = playerData.getCompound(ROOT);
        // No stored compound means a new player, who keeps the field defaults.
        if (root.isEmpty()) {
            return data;
        }

        int version = root.contains("data_version") ? root.getInt("data_version") : 0;
        // Stored numbers are clamped: level and tiers to at least 1, XP and points to at least 0.
        // Absent keys read as 0 and so end up at these minimums.
        data.level = Math.max(1, root.getInt("level"));
        data.xp = Math.max(0L, root.getLong("xp"));
        data.skillPoints = Math.max(0, root.getInt("skill_points"));
        data.branch = SkillBranch.fromName(root.getString("branch"));
        SkillSpecialization spec = SkillSpecialization.fromName(root.getString("specialization"));
        // A specialization is kept only when a branch is set and it belongs to that branch, so a
        // mismatched save loads with no specialization.
        data.specialization = spec == null || data.branch == null || spec.parent() != data.branch ? null : spec;

        data.branchNodeTier = Math.max(1, root.getInt("branch_node_tier"));
        data.specNodeTier = Math.max(1, root.getInt("spec_node_tier"));

        // Migrate older saves (pre-versioned tier fields): start fresh from tier 1 for both branch/spec nodes.
        if (version == 0) {
            if (!root.contains("branch_node_tier")) data.branchNodeTier = 1;
            if (!root.contains("spec_node_tier")) data.specNodeTier = 1;
        }

        // Tiers fall back to 1 when there is no branch or no specialization to hold them.
        if (data.branch == null) {
            data.branchNodeTier = 1;
            data.specNodeTier = 1;
        }
        if (data.specialization == null) {
            data.specNodeTier = 1;
        }
        return data;
    }

    public void save(CompoundTag playerData) {
        CompoundTag root = new CompoundTag();
        root.putInt("data_version", DATA_VERSION);
        root.putInt("level", level);
        root.putLong("xp", xp);
        root.putInt("skill_points", skillPoints);
        root.putString("branch", branch == null ? "" : branch.name());
        root.putString("specialization", specialization == null ? "" : specialization.name());
        root.putInt("branch_node_tier", branchNodeTier);
        root.putInt("spec_node_tier", specNodeTier);
        // Keep the record of applied bonuses so they can still be removed later.
        CompoundTag previous = playerData.getCompound(ROOT);
        if (previous.contains("applied_bonus_keys")) {
            root.put("applied_bonus_keys", previous.get("applied_bonus_keys"));
        }
        playerData.put(ROOT, root);
    }

    /**
     * For example, with base 50, linear 10 and quadratic 2, level 3 needs 50 + 30 + 18 = 98 XP.
     */
    public static long requiredXpForLevel(int level) {
        long base = SkillTreeConfig.XP_BASE.get();
        long linear = SkillTreeConfig.XP_LINEAR.get();
        long quadratic = SkillTreeConfig.XP_QUADRATIC.get();
        return base + level * linear + (long) level * level * quadratic;
    }

    public int addXp(long amount) {
        if (amount <= 0) {
            return 0;
        }
        xp += amount;
        int gained = 0;
        // The requirement is recomputed for the current level on each pass, so one grant can cross
        // several levels. Needing 100 at level 1 with 90 stored, adding 30 gives 120, leaving 20
        // at level 2 with one more point.
        while (xp >= requiredXpForLevel(level)) {
            xp -= requiredXpForLevel(level);
            level++;
            skillPoints++;
            gained++;
        }
        return gained;
    }
}
