// Stand-in for net.neoforged.neoforge.client.model.generators.ModelFile, not the real class.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelFile {
    protected final ResourceLocation location;

    protected ModelFile(ResourceLocation location) { this.location = location; }

    protected abstract boolean exists();

    public ResourceLocation getLocation() { assertExistence(); return location; }

    public ResourceLocation getUncheckedLocation() { return location; }

    public void assertExistence() { if (!exists()) throw new IllegalStateException("Model at " + location + " does not exist"); }

    public static class UncheckedModelFile extends ModelFile {
        public UncheckedModelFile(String location) { this(ResourceLocation.parse(location)); }

        public UncheckedModelFile(ResourceLocation location) { super(location); }

        @Override
        protected boolean exists() { return true; }
    }

    public static class ExistingModelFile extends ModelFile {
        private final ExistingFileHelper helper;

        public ExistingModelFile(ResourceLocation location, ExistingFileHelper helper) { super(location); this.helper = helper; }

        @Override
        protected boolean exists() { return helper.exists(location, "assets", ".json", "models"); }
    }
}
