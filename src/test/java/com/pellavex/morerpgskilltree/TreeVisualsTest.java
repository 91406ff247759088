/*
 * Writes a tree visuals JSON into the game's config folder, opens the tree screen with the key,
 * and checks the recorded button and item lines to show that node distances and icons follow the
 * file.
 */
package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class TreeVisualsTest extends GameTestBase {
    @Test
    void visualsFileMovesNodesAndSwapsIconsSkippingBadEntries() throws IOException {
        // Archer's icon names no real item and keeps its bow, while the upper-case TANK key still
        // sets the tank icon.
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("morerpgskilltree_tree_visuals.json"), """
                {"branch_arm": 100, "spec_distance": 60,
                 "branch_icons": {"archer": "minecraft:not_an_item", "TANK": "minecraft:apple"},
                 "spec_icons": {"ranger": "minecraft:bread", "wizard": "minecraft:bow"}}""");
        host.handle("key");
        String screen = output();
        assertTrue(screen.contains("button [Archer] at 335,140 "), screen);
        assertTrue(screen.contains("button [Sharpshooter] at 275,126 "), screen);
        assertTrue(screen.contains("button [Ranger] at 595,394 "), screen);
        // Each icon sits 18 left of and 2 below its button's corner: Archer at 335,140 puts the
        // bow at 317,142, and Ranger at 595,394 puts bread at 577,396.
        assertTrue(screen.contains("item minecraft:bow at 317,142"), screen);
        assertTrue(screen.contains("item minecraft:apple at 517,142"), screen);
        assertTrue(screen.contains("item minecraft:bread at 577,396"), screen);
    }
}
