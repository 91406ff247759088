// Stand-in for NeoForge: the side a payload arrived on, with its player.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    Player player();

    /** The game runs the task on its main thread; here every call already is on it. */
    default void enqueueWork(Runnable task) {
        task.run();
    }
}
