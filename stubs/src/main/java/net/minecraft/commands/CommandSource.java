// Stand-in for net.minecraft.commands.CommandSource, not the real class.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /**
     * Here NULL accepts every message; the game's NULL refuses them.
     */
    CommandSource NULL = message -> { };

    void sendSystemMessage(Component message);
    default boolean acceptsSuccess() { return true; }
    default boolean acceptsFailure() { return true; }
    default boolean shouldInformAdmins() { return true; }
}
