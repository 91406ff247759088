// Stand-in for Minecraft: an NBT value with its type id (8 string, 9 list, 10 compound, 3 int, 4 long).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8;

    byte getId();

    String getAsString();
}
