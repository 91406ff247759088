/*
 * Server-side actions on a player's skill-tree progress. Each public action loads a fresh
 * PlayerProgress from persistent data and checks its preconditions. A boolean action returns false
 * with nothing changed if a check fails. Otherwise it saves, reapplies attribute bonuses when the
 * tree changed, and syncs the new state to the client. applyBonuses keeps modifiers in line with
 * the tree: it removes every modifier recorded under applied_bonus_keys, adds the current set, and
 * records those keys. Costs and limits are read from SkillTreeConfig at each call.
 */
package com.pellavex.morerpgskilltree.data;

import com.pellavex.morerpgskilltree.SkillTreeConfig;
import com.pellavex.morerpgskilltree.network.NetworkHandler;
import com.pellavex.morerpgskilltree.skill.AttributeBonus;
import com.pellavex.morerpgskilltree.skill.SkillBalance;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;
import com.rpgattributesmod.api.RpgAttributesApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class ProgressService {
    /**
     * Holds every bonus SkillBalance yields at tier 1 for each branch and specialization, built
     * once when the class loads. findKnownBonus uses it to find which attribute a stored key
     * belongs to so that its modifier can be removed.
     */
    private static final List<AttributeBonus> ALL_BONUSES = buildAllBonuses();

    private ProgressService() {
    }

    /**
     * Loads a new object on each call, so a change persists only when it is passed to save.
     */
    public static PlayerProgress get(ServerPlayer player) {
        return PlayerProgress.load(player.getPersistentData());
    }

    public static void save(ServerPlayer player, PlayerProgress data) {
        data.save(player.getPersistentData());
    }

    /**
     * A zero or negative amount changes nothing but is still saved and synced. The level-up
     * message is sent once, with the final level and point total, however many levels were
     * crossed.
     */
    public static void grantXp(ServerPlayer player, long amount) {
        PlayerProgress data = get(player);
        int gainedLevels = data.addXp(amount);
        save(player, data);

        if (gainedLevels > 0) {
            player.sendSystemMessage(Component.translatable(
                    "morerpgskilltree.level_up",
                    data.level,
                    data.skillPoints
            ));
        }

        NetworkHandler.syncToClient(player, data);
    }

    public static boolean chooseBranch(ServerPlayer player, SkillBranch branch) {
        PlayerProgress data = get(player);
        if (data.branch != null || branch == null) {
            return false;
        }

        int cost = SkillTreeConfig.COST_BRANCH.get();
        if (data.skillPoints < cost) {
            return false;
        }

        // Points are deducted only after every check has passed, and both tiers restart at 1 under
        // the new branch.
        data.branch = branch;
        data.branchNodeTier = 1;
        data.specNodeTier = 1;
        data.skillPoints -= cost;
        // applyBonuses adds its key list to the compound that save just stored, and save copies
        // the previous list forward, so the record survives both writes.
        save(player, data);
        applyBonuses(player, data);
        NetworkHandler.syncToClient(player, data);
        return true;
    }

    private static int requiredBranchTierForSpecializationUnlock() {
        // The branch max tier capped at 6. With a configured max of 10 it is 6; with a max of 4 it
        // is 4, so unlocking stays reachable.
        return Math.min(SkillTreeConfig.MAX_BRANCH_NODE_TIER.get(), 6);
    }

    public static boolean chooseSpecialization(ServerPlayer player, SkillSpecialization specialization) {
        PlayerProgress data = get(player);
        if (data.branch == null || data.specialization != null || specialization == null) {
            return false;
        }
        if (specialization.parent() != data.branch) {
            return false;
        }

        if (data.branchNodeTier < requiredBranchTierForSpecializationUnlock()) {
            return false;
        }

        int cost = SkillTreeConfig.COST_SPEC.get();
        if (data.skillPoints < cost) {
            return false;
        }

        data.specialization = specialization;
        data.specNodeTier = 1;
        data.skillPoints -= cost;
        save(player, data);
        applyBonuses(player, data);
        NetworkHandler.syncToClient(player, data);
        return true;
    }

    public static boolean upgradeBranchNode(ServerPlayer player) {
        PlayerProgress data = get(player);
        if (data.branch == null) {
            return false;
        }
        int maxTier = SkillTreeConfig.MAX_BRANCH_NODE_TIER.get();
        // A tier at or above the configured max cannot be upgraded, including one left above a
        // lowered max.
        if (data.branchNodeTier >= maxTier) {
            return false;
        }

        int cost = SkillTreeConfig.COST_BRANCH_NODE.get();
        if (data.skillPoints < cost) {
            return false;
        }

        data.branchNodeTier++;
        data.skillPoints -= cost;
        save(player, data);
        applyBonuses(player, data);
        player.sendSystemMessage(Component.translatable(
                "morerpgskilltree.node_upgrade",
                data.branchNodeTier,
                data.specNodeTier
        ));
        NetworkHandler.syncToClient(player, data);
        return true;
    }

    public static boolean upgradeSpecNode(ServerPlayer player) {
        PlayerProgress data = get(player);
        // Needs a specialization, which itself needs a branch; otherwise this works like
        // upgradeBranchNode, using the spec max tier and cost.
        if (data.specialization == null) {
            return false;
        }
        int maxTier = SkillTreeConfig.MAX_SPEC_NODE_TIER.get();
        if (data.specNodeTier >= maxTier) {
            return false;
        }

        int cost = SkillTreeConfig.COST_SPEC_NODE.get();
        if (data.skillPoints < cost) {
            return false;
        }

        data.specNodeTier++;
        data.skillPoints -= cost;
        save(player, data);
        applyBonuses(player, data);
        player.sendSystemMessage(Component.translatable(
                "morerpgskilltree.node_upgrade",
                data.branchNodeTier,
                data.specNodeTier
        ));
        NetworkHandler.syncToClient(player, data);
        return true;
    }

    public static boolean respec(ServerPlayer player) {
        PlayerProgress data = get(player);
        if (data.branch == null) {
            return false;
        }

        int levelCost = SkillTreeConfig.RESPEC_LEVEL_COST.get();
        SkillTreeConfig.RespecPenaltyMode mode = SkillTreeConfig.RESPEC_MODE.get();

        // Under a level penalty the level must exceed the cost so that it stays at least 1. With a
        // cost of 5, level 5 is refused and level 6 drops to 1.
        if ((mode == SkillTreeConfig.RespecPenaltyMode.LEVEL_LOSS || mode == SkillTreeConfig.RespecPenaltyMode.BOTH)
                && data.level <= levelCost) {
            return false;
        }

        if (mode == SkillTreeConfig.RespecPenaltyMode.LEVEL_LOSS || mode == SkillTreeConfig.RespecPenaltyMode.BOTH) {
            data.level -= levelCost;
        }
        if (mode == SkillTreeConfig.RespecPenaltyMode.XP_RESET || mode == SkillTreeConfig.RespecPenaltyMode.BOTH) {
            data.xp = 0L;
        }

        // Refunds price every tier above 1 at the current node cost. A branch at tier 4 with
        // branch cost 2 and node cost 1 returns 2 + 3 = 5 points, plus the spec cost and spec
        // tiers when a specialization is set. Changing costs in config changes later refunds.
        data.skillPoints += SkillTreeConfig.COST_BRANCH.get();
        if (data.specialization != null) {
            data.skillPoints += SkillTreeConfig.COST_SPEC.get();
            data.skillPoints += (data.specNodeTier - 1) * SkillTreeConfig.COST_SPEC_NODE.get();
        }
        data.skillPoints += (data.branchNodeTier - 1) * SkillTreeConfig.COST_BRANCH_NODE.get();

        data.branch = null;
        data.specialization = null;
        data.branchNodeTier = 1;
        data.specNodeTier = 1;
        save(player, data);
        // Reconciles modifiers against the cleared tree, removing those the previous choices had
        // recorded.
        applyBonuses(player, data);

        String key = switch (mode) {
            case LEVEL_LOSS -> "morerpgskilltree.respec_success_level";
            case XP_RESET -> "morerpgskilltree.respec_success_xp";
            case BOTH -> "morerpgskilltree.respec_success_both";
        };
        player.sendSystemMessage(Component.translatable(key, levelCost));
        NetworkHandler.syncToClient(player, data);
        return true;
    }

    /**
     * Builds the desired bonuses from the current branch, specialization and tiers, keyed by
     * keySuffix. A later bonus with a repeated key replaces the earlier one but keeps its
     * position.
     */
    public static void applyBonuses(ServerPlayer player, PlayerProgress data) {
        List<AttributeBonus> desiredBonuses = SkillBalance.bonuses(
                data.branch,
                data.specialization,
                data.branchNodeTier,
                data.specNodeTier
        );
        Map<String, AttributeBonus> desiredByKey = new LinkedHashMap<>();
        for (AttributeBonus bonus : desiredBonuses) {
            desiredByKey.put(bonus.keySuffix(), bonus);
        }

        CompoundTag root = player.getPersistentData().getCompound(PlayerProgress.ROOT);
        ListTag appliedKeys = root.getList("applied_bonus_keys", Tag.TAG_STRING);
        List<String> previousKeys = new ArrayList<>();
        for (Tag t : appliedKeys) {
            previousKeys.add(t.getAsString());
        }

        // Full reconciliation: remove every previously-applied bonus, then re-apply only the desired (tiered) bonuses.
        for (String key : previousKeys) {
            // A stored key with no match in ALL_BONUSES cannot be mapped to an attribute. Its
            // modifier is not removed, and the key drops out of the record written below.
            AttributeBonus known = findKnownBonus(key);
            if (known == null) continue;
            // Removal and addition both build the id as morerpgskilltree:<key>, so a recorded key
            // names the exact modifier to remove on the next call.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("morerpgskilltree", key);
            RpgAttributesApi.removeModifier(player, known.attribute(), id);
        }

        for (AttributeBonus bonus : desiredByKey.values()) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("morerpgskilltree", bonus.keySuffix());
            RpgAttributesApi.addPermanentModifier(
                    player,
                    bonus.attribute(),
                    id,
                    bonus.amount(),
                    AttributeModifier.Operation.ADD_VALUE
            );
        }

        // The new record replaces the old one and holds exactly the keys just added.
        ListTag newApplied = new ListTag();
        for (String key : desiredByKey.keySet()) {
            newApplied.add(StringTag.valueOf(key));
        }
        root.put("applied_bonus_keys", newApplied);
        player.getPersistentData().put(PlayerProgress.ROOT, root);
    }

    public static void resetProgress(ServerPlayer player) {
        // A brand-new PlayerProgress overwrites level, XP, points and choices with defaults.
        // applyBonuses then removes the modifiers recorded before.
        PlayerProgress data = new PlayerProgress();
        save(player, data);
        applyBonuses(player, data);
        NetworkHandler.syncToClient(player, data);
    }

    /**
     * Sets the level directly, at least 1, and zeroes XP; skill points and attribute modifiers are
     * left unchanged.
     */
    public static void setLevel(ServerPlayer player, int level) {
        PlayerProgress data = get(player);
        data.level = Math.max(1, level);
        data.xp = 0L;
        save(player, data);
        NetworkHandler.syncToClient(player, data);
    }

    /**
     * Builds chat lines from the saved state, recomputing bonuses through SkillBalance instead of
     * reading the player's modifiers. Amounts are shown to three decimals.
     */
    public static List<Component> describeBonuses(ServerPlayer player) {
        PlayerProgress data = get(player);
        List<AttributeBonus> bonuses = SkillBalance.bonuses(
                data.branch,
                data.specialization,
                data.branchNodeTier,
                data.specNodeTier
        );
        List<Component> out = new ArrayList<>();
        out.add(Component.literal("[RSTree] " + player.getGameProfile().getName() + " L" + data.level + " SP=" + data.skillPoints));
        out.add(Component.literal("Branch=" + (data.branch == null ? "none" : data.branch.name()) +
                ", Spec=" + (data.specialization == null ? "none" : data.specialization.name())));

        for (AttributeBonus bonus : bonuses) {
            out.add(Component.literal("- " + bonus.keySuffix() + " = " + String.format("%.3f", bonus.amount())));
        }
        return out;
    }

    private static AttributeBonus findKnownBonus(String keySuffix) {
        for (AttributeBonus bonus : ALL_BONUSES) {
            if (bonus.keySuffix().equals(keySuffix)) {
                return bonus;
            }
        }
        return null;
    }

    /**
     * Collects bonuses only from tier-1 outputs. A suffix that appears again under a later branch
     * or specialization replaces the earlier entry.
     */
    private static List<AttributeBonus> buildAllBonuses() {
        Map<String, AttributeBonus> unique = new LinkedHashMap<>();
        for (SkillBranch branch : SkillBranch.values()) {
            for (AttributeBonus bonus : SkillBalance.bonuses(branch, null, 1, 1)) {
                unique.put(bonus.keySuffix(), bonus);
            }
        }
        for (SkillSpecialization specialization : SkillSpecialization.values()) {
            for (AttributeBonus bonus : SkillBalance.bonuses(specialization.parent(), specialization, 1, 1)) {
                unique.put(bonus.keySuffix(), bonus);
            }
        }
        return new ArrayList<>(unique.values());
    }
}
