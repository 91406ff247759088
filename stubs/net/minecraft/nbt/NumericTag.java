// Stand-in for Minecraft: an NBT int or long.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    final Number value;

    NumericTag(Number value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return (byte) (value instanceof Long ? 4 : 3);
    }

    @Override
    public String getAsString() {
        return value.toString();
    }
}
