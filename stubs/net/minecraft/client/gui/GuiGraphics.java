// Stand-in for Minecraft: no renderer; it records what is drawn, one line each, for the host to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        lines.add("text \"" + text.getString() + "\" centred at " + x + "," + y);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        lines.add("item " + stack.getItemHolder().unwrapKey().orElseThrow().location() + " at " + x + "," + y);
    }

    /** What a button's own rendering amounts to: its frame and label. */
    public void drawButton(Component label, int x, int y, int width, int height, boolean active) {
        lines.add("button [" + label.getString() + "] at " + x + "," + y + " size " + width + "x" + height + (active ? " active" : " inactive"));
    }
}
