/*
 * Carries a server-side progress snapshot to the client. fromData flattens PlayerProgress into
 * plain fields, storing enum choices as names and packing the protocol version and both node tiers
 * into one int. The accessors unpack that int on receipt.
 */
package com.pellavex.morerpgskilltree.network;

import com.pellavex.morerpgskilltree.data.PlayerProgress;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ProgressSyncPayload(int level, long xp, int skillPoints, String branch, String specialization, int tiers) implements CustomPacketPayload {
    public static final int PROTOCOL_VERSION = 1;

    public static final CustomPacketPayload.Type<ProgressSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("morerpgskilltree", "progress_sync"));

    /**
     * Fields are written and read back in this order. Level, skillPoints and tiers use fixed
     * four-byte ints, and xp uses a variable-length long.
     */
    public static final StreamCodec<FriendlyByteBuf, ProgressSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ProgressSyncPayload::level,
            ByteBufCodecs.VAR_LONG, ProgressSyncPayload::xp,
            ByteBufCodecs.INT, ProgressSyncPayload::skillPoints,
            ByteBufCodecs.STRING_UTF8, ProgressSyncPayload::branch,
            ByteBufCodecs.STRING_UTF8, ProgressSyncPayload::specialization,
            ByteBufCodecs.INT, ProgressSyncPayload::tiers,
            ProgressSyncPayload::new
    );

    /**
     * Example: branch tier 3 and spec tier 2 pack to 0x00010302. Tiers above 255 keep only their
     * low 8 bits, so 256 arrives as 0.
     */
    public static ProgressSyncPayload fromData(PlayerProgress data) {
        // Bits 16-23 hold the protocol version, 8-15 the branch tier, 0-7 the spec tier.
        int packedTiers = (PROTOCOL_VERSION << 16)
                | ((data.branchNodeTier & 0xFF) << 8)
                | (data.specNodeTier & 0xFF);
        // A null branch or specialization becomes an empty string, since the string codec needs a
        // non-null value.
        return new ProgressSyncPayload(
                data.level,
                data.xp,
                data.skillPoints,
                data.branch == null ? "" : data.branch.name(),
                data.specialization == null ? "" : data.specialization.name(),
                packedTiers
        );
    }

    /**
     * Computed from level on whichever side calls it, so the threshold is not sent over the wire.
     */
    public long requiredXp() {
        return PlayerProgress.requiredXpForLevel(level);
    }

    /**
     * Unpacked from bits 16-23 rather than sent as its own field; 0x00010302 gives 1.
     */
    public int protocolVersion() {
        return (tiers >>> 16) & 0xFF;
    }

    /**
     * Reads bits 8-15, so 0x00010302 gives 3; specNodeTier below reads bits 0-7 and gives 2.
     */
    public int branchNodeTier() {
        return (tiers >>> 8) & 0xFF;
    }

    public int specNodeTier() {
        return tiers & 0xFF;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
