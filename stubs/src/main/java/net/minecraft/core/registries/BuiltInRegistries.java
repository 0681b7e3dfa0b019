// Stand-in for net.minecraft.core.registries.BuiltInRegistries, not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(Registry.ROOT_REGISTRY_NAME));
    public static final DefaultedRegistry<net.minecraft.world.level.block.Block> BLOCK = add(Registries.BLOCK, "air");
    public static final DefaultedRegistry<net.minecraft.world.item.Item> ITEM = add(Registries.ITEM, "air");
    public static final DefaultedRegistry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE, "pig");
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE);
    public static final DefaultedRegistry<net.minecraft.world.level.material.Fluid> FLUID = add(Registries.FLUID, "empty");
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = add(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = add(Registries.POTION);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = add(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = add(Registries.MENU);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.world.item.ArmorMaterial> ARMOR_MATERIAL = add(Registries.ARMOR_MATERIAL);
    public static final Registry<net.minecraft.world.entity.npc.VillagerProfession> VILLAGER_PROFESSION = add(Registries.VILLAGER_PROFESSION);
    public static final Registry<net.minecraft.world.level.levelgen.feature.Feature<?>> FEATURE = add(Registries.FEATURE);
    public static final Registry<net.minecraft.world.level.levelgen.structure.StructureType<?>> STRUCTURE_TYPE = add(Registries.STRUCTURE_TYPE);
    public static final Registry<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType> STRUCTURE_PIECE = add(Registries.STRUCTURE_PIECE);
    public static final Registry<com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.chunk.ChunkGenerator>> CHUNK_GENERATOR = add(Registries.CHUNK_GENERATOR);
    static {
        // Registers empty registries for data-driven keys that Minecraft does not hold in its
        // built-in registries but loads per world through a RegistryAccess. Here they can be
        // looked up from REGISTRY, and they stay empty unless something registers into them.
        for (ResourceKey<? extends Registry<?>> dataDriven : java.util.List.of(Registries.BIOME, Registries.CONFIGURED_FEATURE, Registries.STRUCTURE,
                Registries.ENCHANTMENT, Registries.DAMAGE_TYPE, Registries.TRIM_PATTERN, Registries.TRIM_MATERIAL, Registries.LOOT_TABLE)) add((ResourceKey) dataDriven);
    }
    private static <T> MappedRegistry<T> add(ResourceKey<Registry<T>> key) { MappedRegistry<T> r = new MappedRegistry<>(key); Registry.register(REGISTRY, (ResourceKey) key, r); return r; }
    private static <T> DefaultedRegistry<T> add(ResourceKey<Registry<T>> key, String def) { DefaultedRegistry<T> r = new DefaultedRegistry<>(key, ResourceLocation.withDefaultNamespace(def)); Registry.register(REGISTRY, (ResourceKey) key, r); return r; }
}
