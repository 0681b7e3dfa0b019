// Stand-in for net.neoforged.neoforge.registries.NeoForgeRegistries, not the real class.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = add(Keys.ATTACHMENT_TYPES);
    public static final Registry<FluidType> FLUID_TYPES = add(Keys.FLUID_TYPES);

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> add(ResourceKey<Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        // Each registry is a plain MappedRegistry that goes into the root registry as soon as this
        // class loads, whereas NeoForge builds these through its registry builder during startup.
        Registry.register(BuiltInRegistries.REGISTRY, (ResourceKey) key, registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");
        private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name)); }
    }
}
