// Stand-in for net.minecraft.world.level.storage.loot.providers.number.NumberProvider, not the real class.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;

public interface NumberProvider {
    JsonElement toJson();
}
