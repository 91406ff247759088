/*
 * Encodes a client's request to fetch or change skill progress as a protocol version, an action
 * type and an integer target. The factory methods stamp the current PROTOCOL_VERSION and use -1 as
 * the target for actions that take none. The server compares the version before acting.
 */
package com.pellavex.morerpgskilltree.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SkillActionPayload(int protocolVersion, SkillActionType actionType, int targetId) implements CustomPacketPayload {
    public static final int PROTOCOL_VERSION = 1;

    public static final CustomPacketPayload.Type<SkillActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("morerpgskilltree", "skill_action"));

    /**
     * The action travels as its enum ordinal, so reordering SkillActionType changes what the
     * numbers sent by existing clients mean. The target is a fixed four-byte int, while version
     * and action are varints.
     */
    public static final StreamCodec<FriendlyByteBuf, SkillActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SkillActionPayload::protocolVersion,
            ByteBufCodecs.VAR_INT, payload -> payload.actionType().ordinal(),
            ByteBufCodecs.INT, SkillActionPayload::targetId,
            (version, rawType, target) -> new SkillActionPayload(version, parse(rawType), target)
    );

    // Unknown action ordinals fall back to a harmless sync request.
    private static SkillActionType parse(int raw) {
        // For example, raw 6 or -1 falls outside the six constants and decodes as REQUEST_SYNC.
        SkillActionType[] values = SkillActionType.values();
        return raw >= 0 && raw < values.length ? values[raw] : SkillActionType.REQUEST_SYNC;
    }

    public static SkillActionPayload requestSync() {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.REQUEST_SYNC, -1);
    }

    /**
     * The target is a SkillBranch ordinal, which the server resolves with SkillBranch.fromOrdinal.
     */
    public static SkillActionPayload chooseBranch(int branchOrdinal) {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.CHOOSE_BRANCH, branchOrdinal);
    }

    /**
     * The target is a SkillSpecialization ordinal, which the server resolves with its fromOrdinal.
     */
    public static SkillActionPayload chooseSpecialization(int specializationOrdinal) {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.CHOOSE_SPECIALIZATION, specializationOrdinal);
    }

    public static SkillActionPayload upgradeBranchNode() {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.UPGRADE_BRANCH_NODE, -1);
    }

    public static SkillActionPayload upgradeSpecNode() {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.UPGRADE_SPEC_NODE, -1);
    }

    public static SkillActionPayload respec() {
        return new SkillActionPayload(PROTOCOL_VERSION, SkillActionType.RESPEC, -1);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
