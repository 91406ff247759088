/*
 * Client entry point that registers a key binding and, on each client tick while a player and
 * level exist, turns every press into a sync request to the server followed by opening
 * SkillTreeScreen. The binding only exists if the constructor runs, because registration goes
 * through the mod-bus listener it adds.
 */
package com.pellavex.morerpgskilltree.client;

import com.pellavex.morerpgskilltree.network.SkillActionPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@Mod(value = "morerpgskilltree", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "morerpgskilltree", value = Dist.CLIENT)
public final class RpgSkillTreeClient {
    /**
     * Defaults to K; the name and category strings are translation keys.
     */
    private static final KeyMapping OPEN_SKILL_TREE = new KeyMapping(
            "key.morerpgskilltree.open",
            GLFW.GLFW_KEY_K,
            "key.categories.morerpgskilltree"
    );

    public RpgSkillTreeClient(IEventBus modEventBus) {
        // Key mappings are registered on the mod bus; the subscriber above listens on the game bus.
        modEventBus.addListener(RpgSkillTreeClient::registerKey);
    }

    public static void registerKey(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SKILL_TREE);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        // consumeClick reports one queued press per call, so several presses in one tick each send
        // a request and open a fresh screen.
        while (OPEN_SKILL_TREE.consumeClick()) {
            PacketDistributor.sendToServer(SkillActionPayload.requestSync());
            mc.setScreen(new SkillTreeScreen());
        }
    }
}
