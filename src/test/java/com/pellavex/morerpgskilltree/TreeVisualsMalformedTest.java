package com.pellavex.morerpgskilltree;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Its own class, so its own JVM: the visuals file is read once per game. */
class TreeVisualsMalformedTest extends GameTestBase {
    @Test
    void malformedVisualsFileKeepsTheBuiltInLayoutAndIcons() throws IOException {
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("morerpgskilltree_tree_visuals.json"),
                "{\"branch_arm\": 100, \"spec_icons\": {\"ranger\": ");
        host.handle("key");
        assertTrue(output().contains("button [Archer] at 265,140 "), output());
        assertTrue(output().contains("item minecraft:arrow at 707,396"), output());
    }
}
