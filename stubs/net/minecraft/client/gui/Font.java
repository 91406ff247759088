// Stand-in for Minecraft: the GUI font; nothing is rendered here, so it only names the font text is drawn in.
package net.minecraft.client.gui;

public class Font {
}
