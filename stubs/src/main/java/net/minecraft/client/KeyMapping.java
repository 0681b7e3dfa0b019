// Stand-in for net.minecraft.client.KeyMapping, not the real class.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() { return name; }
    public int getDefaultKey() { return defaultKey; }
    public String getCategory() { return category; }
    public boolean isDown() { return isDown; }

    public void setDown(boolean down) {
        // Counts a click on each press here; the game's setDown only stores the flag.
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
