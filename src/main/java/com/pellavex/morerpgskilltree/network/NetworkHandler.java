/*
 * Dispatches skill packets in both directions. Client actions are checked and routed to
 * ProgressService on the server, and server snapshots are handed to ClientProgressCache on the
 * client. syncToClient builds and sends those snapshots. Each handler drops a packet whose
 * protocol version differs from the constant compiled into this side.
 */
package com.pellavex.morerpgskilltree.network;

import com.pellavex.morerpgskilltree.RpgSkillTreeMod;
import com.pellavex.morerpgskilltree.client.ClientProgressCache;
import com.pellavex.morerpgskilltree.data.PlayerProgress;
import com.pellavex.morerpgskilltree.data.ProgressService;
import com.pellavex.morerpgskilltree.skill.SkillBranch;
import com.pellavex.morerpgskilltree.skill.SkillSpecialization;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NetworkHandler {
    private NetworkHandler() {
    }

    public static void handleSkillAction(SkillActionPayload payload, IPayloadContext context) {
        // The work runs later on the main game thread, so progress changes happen off the network
        // thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            // A client built with another action protocol is ignored, so its action ordinals are
            // never read under this side's enum order.
            if (payload.protocolVersion() != SkillActionPayload.PROTOCOL_VERSION) {
                RpgSkillTreeMod.LOGGER.warn("Ignoring skill_action payload due to protocol mismatch: got={}, expected={}", payload.protocolVersion(), SkillActionPayload.PROTOCOL_VERSION);
                return;
            }

            switch (payload.actionType()) {
                case REQUEST_SYNC -> syncToClient(player, ProgressService.get(player));
                // fromOrdinal yields null for an out-of-range target id, and that null is passed
                // on as it is.
                case CHOOSE_BRANCH -> ProgressService.chooseBranch(player, SkillBranch.fromOrdinal(payload.targetId()));
                case CHOOSE_SPECIALIZATION -> ProgressService.chooseSpecialization(player, SkillSpecialization.fromOrdinal(payload.targetId()));
                case UPGRADE_BRANCH_NODE -> ProgressService.upgradeBranchNode(player);
                case UPGRADE_SPEC_NODE -> ProgressService.upgradeSpecNode(player);
                case RESPEC -> ProgressService.respec(player);
            }
        });
    }

    public static void handleSyncClient(ProgressSyncPayload payload, IPayloadContext context) {
        // The version is checked before queuing, so a mismatched snapshot never reaches the cache.
        if (payload.protocolVersion() != ProgressSyncPayload.PROTOCOL_VERSION) {
            RpgSkillTreeMod.LOGGER.warn("Ignoring progress_sync payload due to protocol mismatch: got={}, expected={}", payload.protocolVersion(), ProgressSyncPayload.PROTOCOL_VERSION);
            return;
        }
        context.enqueueWork(() -> ClientProgressCache.update(payload));
    }

    /**
     * Sends the full current snapshot; the REQUEST_SYNC action above uses it.
     */
    public static void syncToClient(ServerPlayer player, PlayerProgress data) {
        PacketDistributor.sendToPlayer(player, ProgressSyncPayload.fromData(data));
    }
}
