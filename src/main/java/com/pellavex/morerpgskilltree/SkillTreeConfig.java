/*
 * Declares the mod's NeoForge config entries: the XP curve, skill point costs, tier limits and
 * bonuses, the respec penalty, per-branch scales, and the XP anti-abuse cooldowns, scales,
 * denylists and chain decay. All fields are defined on one shared builder during static
 * initialization in declaration order, and SPEC is built last from whatever was defined before it.
 * Other code reads the live values through each field's get(), and the spec keeps each loaded
 * value inside the range declared next to it.
 */
package com.pellavex.morerpgskilltree;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SkillTreeConfig {
    /**
     * This builder is shared by every field below, so new entries must be declared above SPEC or
     * they will be left out of the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The lower bound of 1 keeps the base requirement positive even when the linear and quadratic
     * terms are set to 0.
     */
    public static final ModConfigSpec.LongValue XP_BASE = BUILDER
            .comment("Base XP required")
            .defineInRange("xp.base", 100L, 1L, 1_000_000L);

    public static final ModConfigSpec.LongValue XP_LINEAR = BUILDER
            .comment("Linear XP growth per level")
            .defineInRange("xp.linear", 35L, 0L, 100_000L);

    public static final ModConfigSpec.LongValue XP_QUADRATIC = BUILDER
            .comment("Quadratic XP growth per level^2")
            .defineInRange("xp.quadratic", 15L, 0L, 100_000L);

    /**
     * All four cost entries have a minimum of 1, so no selection or upgrade can be configured to
     * cost nothing.
     */
    public static final ModConfigSpec.IntValue COST_BRANCH = BUILDER
            .comment("Skill point cost for main branch selection")
            .defineInRange("skill.cost.branch", 1, 1, 20);

    public static final ModConfigSpec.IntValue COST_SPEC = BUILDER
            .comment("Skill point cost for specialization selection")
            .defineInRange("skill.cost.specialization", 2, 1, 20);

    public static final ModConfigSpec.IntValue COST_BRANCH_NODE = BUILDER
            .comment("Skill point cost for each branch node upgrade")
            .defineInRange("skill.cost.branch_node", 1, 1, 20);

    public static final ModConfigSpec.IntValue COST_SPEC_NODE = BUILDER
            .comment("Skill point cost for each specialization node upgrade")
            .defineInRange("skill.cost.spec_node", 1, 1, 20);

    /**
     * Tier caps are limited to 1 through 30, with defaults of 6 for branch nodes and 11 for
     * specialization nodes.
     */
    public static final ModConfigSpec.IntValue MAX_BRANCH_NODE_TIER = BUILDER
            .defineInRange("skill.max.branch_node_tier", 6, 1, 30);

    public static final ModConfigSpec.IntValue MAX_SPEC_NODE_TIER = BUILDER
            .defineInRange("skill.max.spec_node_tier", 11, 1, 30);

    public static final ModConfigSpec.DoubleValue BRANCH_TIER_BONUS = BUILDER
            .comment("Extra multiplier per branch tier after the first one")
            .defineInRange("skill.tier.branch_bonus", 0.35D, 0.0D, 5.0D);

    public static final ModConfigSpec.DoubleValue SPEC_TIER_BONUS = BUILDER
            .comment("Extra multiplier per specialization tier after the first one")
            .defineInRange("skill.tier.spec_bonus", 0.3D, 0.0D, 5.0D);

    /**
     * Whether this level cost applies depends on RESPEC_MODE. A value of 0 is allowed and removes
     * the level loss.
     */
    public static final ModConfigSpec.IntValue RESPEC_LEVEL_COST = BUILDER
            .comment("Levels lost on respec")
            .defineInRange("skill.respec.level_cost", 2, 0, 50);

    /**
     * The mode is stored by its constant name in the config file, and the default is LEVEL_LOSS.
     */
    public static final ModConfigSpec.EnumValue<RespecPenaltyMode> RESPEC_MODE = BUILDER
            .comment("Respec penalty mode")
            .defineEnum("skill.respec.mode", RespecPenaltyMode.LEVEL_LOSS);

    public static final ModConfigSpec.DoubleValue BONUS_SCALE = BUILDER
            .comment("Global multiplier for skill bonuses")
            .defineInRange("skill.bonus_scale", 1.0D, 0.0D, 10.0D);

    /**
     * Each per-branch scale runs from 0 to 10, so setting one to 0 is allowed.
     */
    public static final ModConfigSpec.DoubleValue BRANCH_ARCHER_SCALE = BUILDER
            .defineInRange("skill.branch_scale.archer", 1.0D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue BRANCH_TANK_SCALE = BUILDER
            .defineInRange("skill.branch_scale.tank", 1.0D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue BRANCH_WARRIOR_SCALE = BUILDER
            .defineInRange("skill.branch_scale.warrior", 1.0D, 0.0D, 10.0D);
    public static final ModConfigSpec.DoubleValue BRANCH_SPEEDSTER_SCALE = BUILDER
            .defineInRange("skill.branch_scale.speedster", 1.0D, 0.0D, 10.0D);

    /**
     * The cooldowns are measured in ticks. A value of 0 is allowed for each of them, while the
     * placed-block TTL below has a minimum of 20.
     */
    public static final ModConfigSpec.LongValue XP_BLOCK_BREAK_CD = BUILDER
            .defineInRange("xp.cooldown.break_ticks", 4L, 0L, 2000L);
    public static final ModConfigSpec.LongValue XP_BLOCK_PLACE_CD = BUILDER
            .defineInRange("xp.cooldown.place_ticks", 10L, 0L, 2000L);
    public static final ModConfigSpec.LongValue XP_HURT_CD = BUILDER
            .defineInRange("xp.cooldown.hurt_ticks", 10L, 0L, 2000L);
    public static final ModConfigSpec.LongValue XP_EAT_CD = BUILDER
            .defineInRange("xp.cooldown.eat_ticks", 40L, 0L, 2000L);
    public static final ModConfigSpec.LongValue XP_REPEAT_BLOCK_WINDOW = BUILDER
            .defineInRange("xp.repeat_block_window_ticks", 40L, 0L, 10000L);
    public static final ModConfigSpec.LongValue XP_PLACED_BLOCK_TTL = BUILDER
            .defineInRange("xp.placed_block_ttl", 6_000L, 20L, 200_000L);

    /**
     * The per-source XP multipliers default to 1.0 and accept values from 0 to 50.
     */
    public static final ModConfigSpec.DoubleValue XP_MOB_SCALE = BUILDER
            .defineInRange("xp.scale.mob", 1.0D, 0.0D, 50.0D);
    public static final ModConfigSpec.DoubleValue XP_BREAK_SCALE = BUILDER
            .defineInRange("xp.scale.break", 1.0D, 0.0D, 50.0D);
    public static final ModConfigSpec.DoubleValue XP_PLACE_SCALE = BUILDER
            .defineInRange("xp.scale.place", 1.0D, 0.0D, 50.0D);
    public static final ModConfigSpec.DoubleValue XP_HURT_SCALE = BUILDER
            .defineInRange("xp.scale.hurt", 1.0D, 0.0D, 50.0D);
    public static final ModConfigSpec.DoubleValue XP_EAT_SCALE = BUILDER
            .defineInRange("xp.scale.eat", 1.0D, 0.0D, 50.0D);

    /**
     * The three denylists may be empty, and that is their default. The validator accepts only
     * String elements, but it does not check that each string is a valid registry id.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> XP_BLOCK_DENYLIST = BUILDER
            .comment("Block registry ids that should not grant XP when broken/placed")
            .defineListAllowEmpty("xp.deny.block_ids", List.of(), o -> o instanceof String);
    public static final ModConfigSpec.ConfigValue<List<? extends String>> XP_ITEM_DENYLIST = BUILDER
            .comment("Item registry ids that should not grant XP when eaten/used")
            .defineListAllowEmpty("xp.deny.item_ids", List.of(), o -> o instanceof String);
    public static final ModConfigSpec.ConfigValue<List<? extends String>> XP_ENTITY_DENYLIST = BUILDER
            .comment("Entity registry ids that should not grant XP when killed")
            .defineListAllowEmpty("xp.deny.entity_ids", List.of(), o -> o instanceof String);

    public static final ModConfigSpec.LongValue XP_ACTION_CHAIN_WINDOW = BUILDER
            .comment("Window in ticks for repeated same-action anti-abuse scaling")
            .defineInRange("xp.chain.window_ticks", 80L, 0L, 10000L);
    /**
     * The upper bound of 0.95 stops the per-repeat decay from reaching 1.
     */
    public static final ModConfigSpec.DoubleValue XP_ACTION_CHAIN_DECAY = BUILDER
            .comment("Multiplier decay per repeated action inside chain window")
            .defineInRange("xp.chain.decay", 0.2D, 0.0D, 0.95D);

    /**
     * SPEC must stay below every define call, because static fields initialize from top to bottom
     * and anything declared after this line would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Possible values of RESPEC_MODE, which the config file selects by name.
     */
    public enum RespecPenaltyMode {
        LEVEL_LOSS,
        XP_RESET,
        BOTH
    }

    /**
     * This class only holds static config entries and is never instantiated.
     */
    private SkillTreeConfig() {
    }
}
