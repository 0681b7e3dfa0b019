/*
 * Generates the spirit_journey post-processing shader definition as a resource pack JSON file,
 * building the JSON tree by hand with Gson and saving it through the stable data-provider writer.
 */
package com.meldevel.mortalexpansion.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public final class ModPostEffects implements DataProvider {
    private final PackOutput output;

    public ModPostEffects(PackOutput output) {
        this.output = output;
    }

    @Override
    public String getName() {
        return "Spirit Journey post effects";
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        JsonObject root = new JsonObject();
        // Declares one extra render target, swap, for the first pass to write into.
        JsonArray targets = new JsonArray();
        targets.add("swap");
        root.add("targets", targets);

        JsonArray passes = new JsonArray();
        // color_convolve reads the main image into swap with Saturation set to 0, which strips all
        // colour and leaves a grey image.
        JsonObject grayscale = pass("color_convolve", "minecraft:main", "swap");
        JsonArray uniforms = new JsonArray();
        JsonObject saturation = new JsonObject();
        saturation.addProperty("name", "Saturation");
        JsonArray values = new JsonArray();
        values.add(0.0D);
        saturation.add("values", values);
        uniforms.add(saturation);
        grayscale.add("uniforms", uniforms);
        passes.add(grayscale);
        // Copies the grey result from swap back into minecraft:main, the target the game displays;
        // without this pass the conversion would stay in swap unseen.
        passes.add(pass("blit", "swap", "minecraft:main"));
        root.add("passes", passes);

        return DataProvider.saveStable(cache, root, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK).resolve("mortal_expansion/shaders/post/spirit_journey.json"));
    }

    private static JsonObject pass(String name, String input, String output) {
        JsonObject pass = new JsonObject();
        pass.addProperty("name", name);
        pass.addProperty("intarget", input);
        pass.addProperty("outtarget", output);
        return pass;
    }
}
