package com.pellavex.morerpgskilltree;

import com.pellavex.morerpgskilltree.data.PlayerProgress;
import com.pellavex.morerpgskilltree.data.ProgressService;
import com.pellavex.morerpgskilltree.xp.PlayerActionCooldowns;
import com.rpgattributesmod.api.RpgAttributesApi;

import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the game host once per test class (each class runs in its own JVM, as the game loads the
 * mod once), and gives every test a fresh player progress and empty output.
 */
abstract class GameTestBase {
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    @TempDir
    static Path gameDir;
    static GameHost host;

    @BeforeAll
    static void startGame() {
        host = new GameHost(gameDir, "Dev", new PrintStream(OUT, true, StandardCharsets.UTF_8));
    }

    @BeforeEach
    void freshPlayer() {
        ProgressService.resetProgress(host.player);
        PlayerActionCooldowns.clearAll();
        OUT.reset();
    }

    static String output() {
        return OUT.toString(StandardCharsets.UTF_8);
    }

    static PlayerProgress progress() {
        return ProgressService.get(host.player);
    }

    static double attribute(Holder<Attribute> attribute) {
        return RpgAttributesApi.getValue(host.player, attribute, 0.0D);
    }
}
