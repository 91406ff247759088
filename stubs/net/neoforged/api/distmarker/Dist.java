// Stand-in for NeoForge: which side of the game code is meant for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
