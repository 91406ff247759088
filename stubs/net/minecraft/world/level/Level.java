// Stand-in for Minecraft: a world; here only its game time in ticks.
package net.minecraft.world.level;

public class Level {
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    /** The host advances the game by one tick. */
    public void tick() {
        gameTime++;
    }
}
