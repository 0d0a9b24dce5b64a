// Stand-in for Minecraft 1.20.1 KeyMapping: a key that counts its presses until consumed.
package net.minecraft.client;

public class KeyMapping {
    private int clickCount;

    /** The name, GLFW key code and category only label the key; the host presses it with click(). */
    public KeyMapping(String name, int keyCode, String category) {
    }

    /** consumeClick: true once per press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Host-only: one key press. */
    public void click() {
        clickCount++;
    }
}
