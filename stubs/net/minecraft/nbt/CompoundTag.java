// Stand-in for Minecraft: an NBT compound with Minecraft's read rules for absent or mistyped keys.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, new NumericTag(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new NumericTag(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public int getInt(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.intValue() : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value.longValue() : 0L;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** A list of another element type, or none, reads as a new empty list. */
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType) ? l : new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public String getAsString() {
        // Java map text, not Minecraft's SNBT form such as {key:value}.
        return tags.toString();
    }
}
