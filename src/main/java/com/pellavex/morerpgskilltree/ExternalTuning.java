/*
 * Holds optional XP multipliers read from a JSON file in the config directory, one map keyed by
 * bonus key name and one keyed by entity id. load clears and refills both maps. The two lookups
 * return 1.0 for any key that is absent, so callers get neutral scaling before load runs, or when
 * the file is missing or empty.
 */
package com.pellavex.morerpgskilltree;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ExternalTuning {
    private static final Gson GSON = new Gson();
    /**
     * Keyed by the JSON member name exactly as written, and filled only by load.
     */
    private static final Map<String, Double> BONUS_MULTIPLIERS = new HashMap<>();
    private static final Map<ResourceLocation, Double> ENTITY_XP_MULTIPLIERS = new HashMap<>();

    private ExternalTuning() {
    }

    public static void load(Path configDir) {
        // Clearing first means a reload with a missing or broken file resets every multiplier to
        // 1.0 instead of keeping the previous values.
        BONUS_MULTIPLIERS.clear();
        ENTITY_XP_MULTIPLIERS.clear();
        Path file = configDir.resolve("morerpgskilltree_tuning.json");
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson returns null for an empty file, which is treated the same as no file.
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                return;
            }

            JsonObject bonus = root.getAsJsonObject("bonus_multipliers");
            if (bonus != null) {
                for (Map.Entry<String, JsonElement> e : bonus.entrySet()) {
                    // Only numeric values are kept, so a string, boolean, array or object leaves
                    // that key at the default 1.0 without any warning.
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                        BONUS_MULTIPLIERS.put(e.getKey(), e.getValue().getAsDouble());
                    }
                }
            }

            JsonObject entities = root.getAsJsonObject("entity_xp_multipliers");
            if (entities != null) {
                for (Map.Entry<String, JsonElement> e : entities.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                        // A key that does not parse as a resource location gives null and is
                        // dropped.
                        ResourceLocation id = ResourceLocation.tryParse(e.getKey());
                        if (id != null) {
                            ENTITY_XP_MULTIPLIERS.put(id, e.getValue().getAsDouble());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException ex) {
            // Read and parse errors are logged and not rethrown, so server start continues with
            // whatever was loaded.
            RpgSkillTreeMod.LOGGER.error("Failed to load morerpgskilltree_tuning.json", ex);
        }
    }

    public static double bonusMultiplier(String keySuffix) {
        // Example: with {"bonus_multipliers":{"x":1.5}} loaded, bonusMultiplier("x") returns 1.5
        // and any other key returns 1.0.
        return BONUS_MULTIPLIERS.getOrDefault(keySuffix, 1.0D);
    }

    public static double entityXpMultiplier(ResourceLocation id) {
        return ENTITY_XP_MULTIPLIERS.getOrDefault(id, 1.0D);
    }
}
