// Stand-in for Minecraft: codecs for plain values, in Minecraft's wire encodings.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    private static final int MAX_STRING_LENGTH = 32767;

    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buffer, value) -> writeVarLong(buffer, value & 0xFFFFFFFFL), buffer -> (int) readVarLong(buffer, 5));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, buffer -> readVarLong(buffer, 10));
    /** A VarInt byte count, then the UTF-8 bytes; at most 32767 characters. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        if (value.length() > MAX_STRING_LENGTH) {
            // Minecraft throws EncoderException here, where this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarLong(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        int length = (int) readVarLong(buffer, 5);
        // Unlike Minecraft, the decoded text is not checked against 32767 characters, and errors
        // are IllegalArgumentException rather than DecoderException.
        if (length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + ")");
        }
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    private ByteBufCodecs() {
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    private static void writeVarLong(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0L) {
            buffer.writeByte((int) (value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buffer, int maxBytes) {
        long value = 0L;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buffer.readByte();
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        // Minecraft throws CorruptedFrameException for an overlong VarInt or VarLong.
        throw new IllegalArgumentException("VarInt or VarLong too big");
    }
}
