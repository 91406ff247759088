/*
 * Connects the mod to NeoForge and turns player actions into XP. The constructor registers the
 * common config, the two network payloads, and this instance on the game event bus. Each XP
 * handler keeps only server players and drops actions that are denylisted or rate-limited. It then
 * asks XpRewards for a base amount and passes it, with an action-chain multiplier, to
 * grantScaledXp, which applies the experience-gained attribute before ProgressService stores the
 * result. Server start loads ExternalTuning, logout and server stop clear cooldown state, and
 * login and respawn cloning reapply bonuses from stored progress.
 */
package com.pellavex.morerpgskilltree;

import com.pellavex.morerpgskilltree.data.PlayerProgress;
import com.pellavex.morerpgskilltree.data.ProgressService;
import com.pellavex.morerpgskilltree.network.NetworkHandler;
import com.pellavex.morerpgskilltree.network.ProgressSyncPayload;
import com.pellavex.morerpgskilltree.network.SkillActionPayload;
import com.pellavex.morerpgskilltree.xp.PlayerActionCooldowns;
import com.pellavex.morerpgskilltree.xp.XpRewards;
import com.mojang.logging.LogUtils;
import com.rpgattributesmod.ModAttributes;
import com.rpgattributesmod.api.RpgAttributesApi;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(RpgSkillTreeMod.MODID)
public class RpgSkillTreeMod {
    public static final String MODID = "morerpgskilltree";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RpgSkillTreeMod(IEventBus modEventBus, ModContainer modContainer) {
        // This lets the @SubscribeEvent methods below receive game-bus events, while payload
        // registration listens on the mod bus.
        NeoForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::registerPayloads);
        modContainer.registerConfig(ModConfig.Type.COMMON, SkillTreeConfig.SPEC);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Version string for this set of payloads; change it together with any change to a payload
        // codec.
        PayloadRegistrar registrar = event.registrar("3");
        registrar.playToServer(
                SkillActionPayload.TYPE,
                SkillActionPayload.STREAM_CODEC,
                NetworkHandler::handleSkillAction
        );
        registrar.playToClient(
                ProgressSyncPayload.TYPE,
                ProgressSyncPayload.STREAM_CODEC,
                NetworkHandler::handleSyncClient
        );
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Tuning is read again at every server start, so edits to the JSON file apply from the
        // next start onward.
        ExternalTuning.load(FMLPaths.CONFIGDIR.get());
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // The cooldown state is held at class level, so it is cleared here to stop entries from
        // one server run carrying into the next in the same process.
        PlayerActionCooldowns.clearAll();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        SkillTreeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerProgress data = ProgressService.get(player);
            // Reapply bonuses from the stored progress, then send that same data so the client's
            // view matches the server.
            ProgressService.applyBonuses(player, data);
            NetworkHandler.syncToClient(player, data);
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerActionCooldowns.clear(player);
        }
    }

    @SubscribeEvent
    public void onMobKilled(LivingDeathEvent event) {
        // The source's entity is the one credited with the kill, such as a projectile's shooter;
        // kills with no player behind them earn nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity victim)) {
            return;
        }
        ResourceLocation id = victim.getType().builtInRegistryHolder().key().location();
        // The full namespaced id is matched without regard to case, so "MINECRAFT:ZOMBIE" matches
        // minecraft:zombie but a bare "zombie" entry never matches.
        boolean denylisted = SkillTreeConfig.XP_ENTITY_DENYLIST.get().stream().anyMatch(raw -> id.toString().equalsIgnoreCase(raw));
        if (denylisted) {
            return;
        }
        long reward = XpRewards.forMobKill(victim);
        // The chain key includes the entity id, so each mob type decays on its own chain, while
        // the other actions share one key per action.
        double chain = PlayerActionCooldowns.actionChainMultiplier(
                player,
                "kill:" + id,
                SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get(),
                SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()
        );
        grantScaledXp(player, reward, chain);
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // This rate-limits by block position as well as by time, so breaking blocks in the same
        // spot over and over is throttled.
        if (!PlayerActionCooldowns.canRewardWithRepeatGuard(
                player,
                "break",
                event.getPos().asLong(),
                SkillTreeConfig.XP_BLOCK_BREAK_CD.get(),
                SkillTreeConfig.XP_REPEAT_BLOCK_WINDOW.get()
        )) {
            return;
        }
        if (PlayerActionCooldowns.wasRecentlyPlacedByPlayer(player, event.getPos().asLong())) {
            // Anti-exploit: breaking a block the player placed recently earns no XP.
            return;
        }

        BlockState state = event.getState();
        // A block with no registry key skips the denylist check and can still earn XP.
        ResourceLocation blockId = state.getBlockHolder().unwrapKey().map(k -> k.location()).orElse(null);
        if (blockId != null) {
            boolean denylisted = SkillTreeConfig.XP_BLOCK_DENYLIST.get().stream().anyMatch(raw -> blockId.toString().equalsIgnoreCase(raw));
            if (denylisted) {
                return;
            }
        }
        double chain = PlayerActionCooldowns.actionChainMultiplier(
                player,
                "break",
                SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get(),
                SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()
        );
        // The base reward comes from the block's hardness at this position in this level.
        grantScaledXp(player, XpRewards.forBlockBreak(state.getDestroySpeed(player.level(), event.getPos())), chain);
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // This is marked before the cooldown check, so every placed block is recorded even when
        // placing it earns nothing, and breaking it within the TTL earns no XP in onBlockBreak.
        PlayerActionCooldowns.markPlacedBlock(
                player,
                event.getPos().asLong(),
                SkillTreeConfig.XP_PLACED_BLOCK_TTL.get()
        );
        if (!PlayerActionCooldowns.canRewardWithRepeatGuard(
                player,
                "place",
                event.getPos().asLong(),
                SkillTreeConfig.XP_BLOCK_PLACE_CD.get(),
                SkillTreeConfig.XP_REPEAT_BLOCK_WINDOW.get()
        )) {
            return;
        }
        ResourceLocation blockId = event.getPlacedBlock().getBlockHolder().unwrapKey().map(k -> k.location()).orElse(null);
        if (blockId != null) {
            boolean denylisted = SkillTreeConfig.XP_BLOCK_DENYLIST.get().stream().anyMatch(raw -> blockId.toString().equalsIgnoreCase(raw));
            if (denylisted) {
                return;
            }
        }
        double chain = PlayerActionCooldowns.actionChainMultiplier(
                player,
                "place",
                SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get(),
                SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()
        );
        grantScaledXp(player, XpRewards.forBlockPlace(), chain);
    }

    @SubscribeEvent
    public void onDamageTaken(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!PlayerActionCooldowns.canReward(player, "hurt", SkillTreeConfig.XP_HURT_CD.get())) {
            return;
        }
        double chain = PlayerActionCooldowns.actionChainMultiplier(
                player,
                "hurt",
                SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get(),
                SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()
        );
        // The Post event reports damage after reductions, so the reward follows what the player
        // actually took.
        grantScaledXp(player, XpRewards.forDamageTaken(event.getNewDamage()), chain);
    }

    @SubscribeEvent
    public void onFoodFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack stack = event.getItem();
        FoodProperties food = stack.getFoodProperties(player);
        // Items without food properties earn nothing from this handler.
        if (food == null) {
            return;
        }
        if (!PlayerActionCooldowns.canReward(player, "eat", SkillTreeConfig.XP_EAT_CD.get())) {
            return;
        }
        ResourceLocation itemId = stack.getItemHolder().unwrapKey().map(k -> k.location()).orElse(null);
        if (itemId != null) {
            boolean denylisted = SkillTreeConfig.XP_ITEM_DENYLIST.get().stream().anyMatch(raw -> itemId.toString().equalsIgnoreCase(raw));
            if (denylisted) {
                return;
            }
        }
        double chain = PlayerActionCooldowns.actionChainMultiplier(
                player,
                "eat",
                SkillTreeConfig.XP_ACTION_CHAIN_WINDOW.get(),
                SkillTreeConfig.XP_ACTION_CHAIN_DECAY.get()
        );
        // The base reward scales with the food's nutrition value.
        grantScaledXp(player, XpRewards.forEating(food.nutrition()), chain);
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // Both the new and the old entity must be server players.
        if (!(event.getEntity() instanceof ServerPlayer newPlayer) || !(event.getOriginal() instanceof ServerPlayer oldPlayer)) {
            return;
        }
        // Copy the progress compound onto the new entity so it keeps progress; a missing compound
        // copies as empty. Then reapply bonuses from the copied data.
        newPlayer.getPersistentData().put(
                "morerpgskilltree_data",
                oldPlayer.getPersistentData().getCompound("morerpgskilltree_data")
        );
        ProgressService.applyBonuses(newPlayer, ProgressService.get(newPlayer));
    }

    private static void grantScaledXp(ServerPlayer player, long baseXp) {
        // Grants with the anti-abuse factor fixed at 1.0, meaning no reduction.
        grantScaledXp(player, baseXp, 1.0D);
    }

    private static void grantScaledXp(ServerPlayer player, long baseXp, double antiAbuseMultiplier) {
        // Player's experience-gained attribute, with 1.0 passed as the fallback.
        double multiplier = RpgAttributesApi.getValue(player, ModAttributes.EXPERIENCE_GAINED, 1.0D);
        // Clamp the anti-abuse factor to [0.15, 1.0], so chaining cuts XP to at most 15% of its
        // value and never raises it.
        double safeAntiAbuse = Math.max(0.15D, Math.min(1.0D, antiAbuseMultiplier));
        // Example: base 10 with attribute 1.2 and chain 0.5 gives round(6.0) = 6. An attribute of
        // 0 is raised to 0.1, so base 10 gives 1. The floor of 1 means even a base of 0 grants 1
        // XP.
        long finalXp = Math.max(1L, Math.round(baseXp * Math.max(0.1D, multiplier) * safeAntiAbuse));
        ProgressService.grantXp(player, finalXp);
    }
}
