/*
 * Supplies layout distances and icon items for drawing the skill tree, with built-in defaults that
 * an optional JSON file in the config directory can override. ensureLoaded fills in the defaults
 * and reads the file once. The getters return whatever it left, or the initial field values if it
 * has not run yet. Icon lookups fall back to a barrier item for anything unmapped.
 */
package com.pellavex.morerpgskilltree.client;

import com.pellavex.morerpgskilltree.RpgSkillTreeMod;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

public final class TreeVisualConfig {
    private static final Gson GSON = new Gson();
    private static boolean loaded = false;
    private static int branchArm = 170;
    private static int branchVertical = 120;
    private static int specDistance = 120;
    private static final Map<SkillBranch, Item> BRANCH_ICONS = new EnumMap<>(SkillBranch.class);
    private static final Map<SkillSpecialization, Item> SPEC_ICONS = new EnumMap<>(SkillSpecialization.class);

    private TreeVisualConfig() {
    }

    public static void ensureLoaded() {
        // The flag is set before anything is read, so a missing or failing file is not retried on
        // later calls, and whatever it did not set keeps its default.
        if (loaded) return;
        loaded = true;

        // Defaults go in before the file is read, so a file entry replaces its matching default
        // through put, and constants the file does not name keep theirs.
        BRANCH_ICONS.put(SkillBranch.ARCHER, Items.BOW);
        BRANCH_ICONS.put(SkillBranch.TANK, Items.SHIELD);
        BRANCH_ICONS.put(SkillBranch.WARRIOR, Items.IRON_SWORD);
        BRANCH_ICONS.put(SkillBranch.SPEEDSTER, Items.FEATHER);

        SPEC_ICONS.put(SkillSpecialization.SHARPSHOOTER, Items.CROSSBOW);
        SPEC_ICONS.put(SkillSpecialization.TRICKSTER, Items.ENDER_PEARL);
        SPEC_ICONS.put(SkillSpecialization.GUARDIAN, Items.TURTLE_HELMET);
        SPEC_ICONS.put(SkillSpecialization.JUGGERNAUT, Items.NETHERITE_CHESTPLATE);
        SPEC_ICONS.put(SkillSpecialization.BERSERKER, Items.DIAMOND_AXE);
        SPEC_ICONS.put(SkillSpecialization.DUELIST, Items.IRON_SWORD);
        SPEC_ICONS.put(SkillSpecialization.ASSASSIN, Items.NETHERITE_SWORD);
        SPEC_ICONS.put(SkillSpecialization.RANGER, Items.ARROW);

        Path path = FMLPaths.CONFIGDIR.get().resolve("morerpgskilltree_tree_visuals.json");
        if (!Files.exists(path)) {
            return;
        }

        try {
            // A blank file parses to null and is treated like a missing one; malformed JSON throws
            // and is caught below.
            JsonObject root = GSON.fromJson(Files.readString(path), JsonObject.class);
            if (root == null) {
                return;
            }

            // Each value is assigned as soon as it is read. An exception partway through, such as
            // a non-numeric "branch_vertical", leaves branch_arm already updated while
            // spec_distance and both icon maps keep their defaults.
            branchArm = intOr(root, "branch_arm", branchArm);
            branchVertical = intOr(root, "branch_vertical", branchVertical);
            specDistance = intOr(root, "spec_distance", specDistance);

            applyItemMap(root.getAsJsonObject("branch_icons"), BRANCH_ICONS, SkillBranch::valueOf);
            applyItemMap(root.getAsJsonObject("spec_icons"), SPEC_ICONS, SkillSpecialization::valueOf);
        } catch (IOException | RuntimeException e) {
            RpgSkillTreeMod.LOGGER.warn("Failed to read morerpgskilltree_tree_visuals.json", e);
        }
    }

    /**
     * Entries are handled one by one, and keys are upper-cased, so "archer" matches ARCHER. An
     * unknown enum name, a non-string value or an unregistered item id skips only that entry.
     */
    private static <E extends Enum<E>> void applyItemMap(JsonObject map, Map<E, Item> target, Function<String, E> enumLookup) {
        if (map == null) return;
        for (String key : map.keySet()) {
            try {
                E e = enumLookup.apply(key.toUpperCase(Locale.ROOT));
                ResourceLocation id = ResourceLocation.tryParse(map.get(key).getAsString());
                if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                    target.put(e, BuiltInRegistries.ITEM.get(id));
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static int intOr(JsonObject root, String key, int fallback) {
        // Only checks that the value is a primitive. A non-numeric string passes that check,
        // getAsInt then throws, and ensureLoaded's catch handles it.
        return root.has(key) && root.get(key).isJsonPrimitive() ? root.get(key).getAsInt() : fallback;
    }

    public static int branchArm() { return branchArm; }
    public static int branchVertical() { return branchVertical; }
    public static int specDistance() { return specDistance; }

    /**
     * Any branch without an entry, including null, gets Items.BARRIER, so callers always receive
     * an item.
     */
    public static Item iconForBranch(SkillBranch branch) {
        return BRANCH_ICONS.getOrDefault(branch, Items.BARRIER);
    }

    public static Item iconForSpec(SkillSpecialization spec) {
        return SPEC_ICONS.getOrDefault(spec, Items.BARRIER);
    }
}
