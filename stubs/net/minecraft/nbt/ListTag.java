// Stand-in for Minecraft: an NBT list; its element type is that of its first element.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public byte elementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public String getAsString() {
        return toString();
    }
}
