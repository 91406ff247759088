/*
 * Computes tier multipliers linearly: tier 3 at 0.1 per tier gives 1.2, and tiers below 1 count as
 * 1.
 */
package com.pellavex.morerpgskilltree.skill;

public final class SkillNodeRules {
    private SkillNodeRules() {
    }

    public static double multiplierForTier(int tier, double perTierBonus) {
        int safeTier = Math.max(1, tier);
        return 1.0 + ((safeTier - 1) * perTierBonus);
    }
}
