// Stand-in for Minecraft: a key binding that counts its presses; its name and category only matter
// to the game's controls screen, which is not here.
package net.minecraft.client;

public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean matches(int keyCode, int scanCode) {
        return this.keyCode == keyCode;
    }

    /** The game calls this when the bound key is pressed. */
    public void click() {
        clickCount++;
    }

    /** True once for each press not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
