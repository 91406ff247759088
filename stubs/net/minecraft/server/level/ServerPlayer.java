// Stand-in for Minecraft: a player on the server; system messages go to its connection's chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final Consumer<Component> chat;

    public ServerPlayer(ServerLevel level, GameProfile profile, Consumer<Component> chat) {
        super(level, profile);
        this.chat = chat;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}
