/*
 * Turns a player's branch, specialization and node tiers into the list of attribute bonuses they
 * earn. Every branch grants three shared base bonuses plus its own set, and a chosen
 * specialization adds a further set. Branch entries grow with the branch tier scale, and all but
 * the shared base ones also grow with the per-branch config scale. Specialization entries grow
 * only with the spec tier scale. scaleAll then multiplies every entry by the global config scale
 * and an external per-key multiplier.
 */
package com.pellavex.morerpgskilltree.skill;

import com.pellavex.morerpgskilltree.ExternalTuning;
import com.pellavex.morerpgskilltree.SkillTreeConfig;
import com.rpgattributesmod.ModAttributes;

import java.util.ArrayList;
import java.util.List;

public final class SkillBalance {
    private SkillBalance() {
    }

    /**
     * Entries are not merged, so one attribute can appear several times under different suffixes,
     * as CRIT_CHANCE does with base_crit and archer_crit. The list runs base, then branch, then
     * specialization.
     */
    public static List<AttributeBonus> bonuses(SkillBranch branch, SkillSpecialization specialization, int branchNodeTier, int specNodeTier) {
        List<AttributeBonus> out = new ArrayList<>();
        // With no branch, an empty list is returned even when a specialization or tiers are set.
        if (branch == null) {
            return out;
        }

        // Example: tier 3 with a per-tier bonus of 0.1 gives 1.2, and tier 0 still gives 1.0.
        double branchTierScale = SkillNodeRules.multiplierForTier(branchNodeTier, SkillTreeConfig.BRANCH_TIER_BONUS.get());
        double specTierScale = SkillNodeRules.multiplierForTier(specNodeTier, SkillTreeConfig.SPEC_TIER_BONUS.get());

        // Base bonuses use the tier scale only, so base_regen at that tier-3 scale is 0.03 * 1.2 =
        // 0.036 before scaleAll.
        out.add(new AttributeBonus(ModAttributes.HEALTH_REGENERATION, 0.03 * branchTierScale, "base_regen"));
        out.add(new AttributeBonus(ModAttributes.MOVEMENT_SPEED_BONUS, 0.02 * branchTierScale, "base_speed"));
        out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.01 * branchTierScale, "base_crit"));

        // Example: an archer scale of 1.5 times a tier scale of 1.2 gives 1.8, so archer_draw is
        // 0.10 * 1.8 = 0.18.
        double branchScale = branchScale(branch) * branchTierScale;
        switch (branch) {
            case ARCHER -> {
                out.add(new AttributeBonus(ModAttributes.DRAW_SPEED, 0.10 * branchScale, "archer_draw"));
                out.add(new AttributeBonus(ModAttributes.ARROW_DAMAGE, 0.12 * branchScale, "archer_arrow_dmg"));
                out.add(new AttributeBonus(ModAttributes.ARROW_VELOCITY, 0.08 * branchScale, "archer_arrow_vel"));
                out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.03 * branchScale, "archer_crit"));
            }
            case TANK -> {
                out.add(new AttributeBonus(ModAttributes.OVERHEAL, 0.10 * branchScale, "tank_overheal"));
                out.add(new AttributeBonus(ModAttributes.FALL_RESISTANCE, 0.15 * branchScale, "tank_fall"));
                out.add(new AttributeBonus(ModAttributes.HEALING_RECEIVED, 0.08 * branchScale, "tank_heal_recv"));
                out.add(new AttributeBonus(ModAttributes.HEALTH_REGENERATION, 0.05 * branchScale, "tank_regen"));
            }
            case WARRIOR -> {
                out.add(new AttributeBonus(ModAttributes.ATTACK_SPEED_BONUS, 0.08 * branchScale, "warrior_aspd"));
                out.add(new AttributeBonus(ModAttributes.CRIT_DAMAGE, 0.10 * branchScale, "warrior_critd"));
                out.add(new AttributeBonus(ModAttributes.ARMOR_PIERCE, 1.0 * branchScale, "warrior_ap"));
                out.add(new AttributeBonus(ModAttributes.CURRENT_HP_DAMAGE, 0.03 * branchScale, "warrior_chp"));
            }
            case SPEEDSTER -> {
                out.add(new AttributeBonus(ModAttributes.MOVEMENT_SPEED_BONUS, 0.12 * branchScale, "speed_move"));
                out.add(new AttributeBonus(ModAttributes.JUMP_HEIGHT, 0.08 * branchScale, "speed_jump"));
                out.add(new AttributeBonus(ModAttributes.SWIM_SPEED, 0.10 * branchScale, "speed_swim"));
                out.add(new AttributeBonus(ModAttributes.HUNGER_EFFICIENCY, 0.05 * branchScale, "speed_hunger"));
                out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.04 * branchScale, "speed_crit"));
            }
        }

        // Specialization amounts use only specTierScale, not branchScale or the branch tier; a
        // null specialization leaves just the branch entries.
        if (specialization != null) {
            switch (specialization) {
                case SHARPSHOOTER -> {
                    out.add(new AttributeBonus(ModAttributes.ARROW_DAMAGE, 0.15 * specTierScale, "sharp_arrow_dmg"));
                    out.add(new AttributeBonus(ModAttributes.CRIT_DAMAGE, 0.10 * specTierScale, "sharp_critd"));
                }
                case TRICKSTER -> {
                    out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.08 * specTierScale, "trick_crit"));
                    out.add(new AttributeBonus(ModAttributes.LIFE_STEAL, 0.04 * specTierScale, "trick_lifesteal"));
                    out.add(new AttributeBonus(ModAttributes.MOVEMENT_SPEED_BONUS, 0.04 * specTierScale, "trick_speed"));
                }
                case GUARDIAN -> {
                    out.add(new AttributeBonus(ModAttributes.FALL_RESISTANCE, 0.20 * specTierScale, "guard_fall"));
                    out.add(new AttributeBonus(ModAttributes.OVERHEAL, 0.15 * specTierScale, "guard_overheal"));
                    out.add(new AttributeBonus(ModAttributes.HEALING_RECEIVED, 0.10 * specTierScale, "guard_heal_recv"));
                }
                case JUGGERNAUT -> {
                    // Armor pierce uses whole-number base amounts (2.0 here, 1.0 for warrior_ap),
                    // while every other entry is a fraction below 1.
                    out.add(new AttributeBonus(ModAttributes.ARMOR_PIERCE, 2.0 * specTierScale, "jug_ap"));
                    out.add(new AttributeBonus(ModAttributes.ATTACK_SPEED_BONUS, 0.04 * specTierScale, "jug_aspd"));
                    out.add(new AttributeBonus(ModAttributes.HEALTH_REGENERATION, 0.07 * specTierScale, "jug_regen"));
                }
                case BERSERKER -> {
                    out.add(new AttributeBonus(ModAttributes.ATTACK_SPEED_BONUS, 0.12 * specTierScale, "ber_aspd"));
                    out.add(new AttributeBonus(ModAttributes.CURRENT_HP_DAMAGE, 0.05 * specTierScale, "ber_chp"));
                }
                case DUELIST -> {
                    out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.06 * specTierScale, "duel_crit"));
                    out.add(new AttributeBonus(ModAttributes.CRIT_DAMAGE, 0.12 * specTierScale, "duel_critd"));
                    out.add(new AttributeBonus(ModAttributes.DRAW_SPEED, 0.05 * specTierScale, "duel_draw"));
                }
                case ASSASSIN -> {
                    out.add(new AttributeBonus(ModAttributes.CRIT_CHANCE, 0.10 * specTierScale, "ass_crit"));
                    out.add(new AttributeBonus(ModAttributes.LIFE_STEAL, 0.05 * specTierScale, "ass_lifesteal"));
                    out.add(new AttributeBonus(ModAttributes.MOVEMENT_SPEED_BONUS, 0.08 * specTierScale, "ass_speed"));
                }
                case RANGER -> {
                    out.add(new AttributeBonus(ModAttributes.MOVEMENT_SPEED_BONUS, 0.07 * specTierScale, "rng_speed"));
                    out.add(new AttributeBonus(ModAttributes.ARROW_VELOCITY, 0.12 * specTierScale, "rng_arrow_vel"));
                    out.add(new AttributeBonus(ModAttributes.DRAW_SPEED, 0.07 * specTierScale, "rng_draw"));
                }
            }
        }

        return scaleAll(out);
    }

    /**
     * Returns a new list and leaves source untouched. Each amount becomes amount * BONUS_SCALE *
     * bonusMultiplier(keySuffix), so base_crit 0.01 with a global scale of 2.0 and a tuning of 0.5
     * stays 0.01.
     */
    private static List<AttributeBonus> scaleAll(List<AttributeBonus> source) {
        // The global scale is read once per call, so a config change applies from the next call
        // on.
        double globalScale = SkillTreeConfig.BONUS_SCALE.get();
        List<AttributeBonus> out = new ArrayList<>(source.size());
        for (AttributeBonus bonus : source) {
            double tunedScale = ExternalTuning.bonusMultiplier(bonus.keySuffix());
            out.add(new AttributeBonus(bonus.attribute(), bonus.amount() * globalScale * tunedScale, bonus.keySuffix()));
        }
        return out;
    }

    /**
     * Reads the per-branch config multiplier. Because this switch expression has no default,
     * adding a SkillBranch constant stops it compiling until a case is added.
     */
    private static double branchScale(SkillBranch branch) {
        return switch (branch) {
            case ARCHER -> SkillTreeConfig.BRANCH_ARCHER_SCALE.get();
            case TANK -> SkillTreeConfig.BRANCH_TANK_SCALE.get();
            case WARRIOR -> SkillTreeConfig.BRANCH_WARRIOR_SCALE.get();
            case SPEEDSTER -> SkillTreeConfig.BRANCH_SPEEDSTER_SCALE.get();
        };
    }
}
