// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode, not the real class.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    private int lastContainerId = -1;
    private int lastButtonId = -1;

    /**
     * Only records the ids here, while Minecraft sends a button-click packet to the server.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        lastContainerId = containerId;
        lastButtonId = buttonId;
    }

    public int lastContainerId() { return lastContainerId; }
    public int lastButtonId() { return lastButtonId; }
}
