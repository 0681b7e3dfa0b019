// Stand-in for net.neoforged.neoforge.client.model.generators.IGeneratedBlockState, not the real class.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

public interface IGeneratedBlockState {
    JsonObject toJson();
}
