// Stand-in for NeoForge: the kinds of config file a mod can register.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON
    }
}
