// Stand-in for net.minecraft.client.gui.screens.DeathScreen, not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private int delayTicker;

    /**
     * The cause of death is dropped here; the game shows it under the title.
     */
    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
    }

    @Override public void tick() { delayTicker++; }
}
