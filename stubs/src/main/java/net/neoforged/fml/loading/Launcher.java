// Stand-in for net.neoforged.fml.loading.Launcher, not the real class.
package net.neoforged.fml.loading;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.CachedOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.data.DataProvider;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.fluids.RegisterCauldronFluidContentEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MOD_PACKAGE = "com.meldevel.mortalexpansion";
    // Registries fired first, in this order, so that later entries can look up earlier ones.
    private static final List<ResourceKey<? extends Registry<?>>> FIRST = List.of(Registries.SOUND_EVENT, Registries.DATA_COMPONENT_TYPE,
            Registries.ARMOR_MATERIAL, Registries.MOB_EFFECT, NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.Keys.FLUID_TYPES,
            Registries.FLUID, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU);
    public static final List<TicketController> TICKET_CONTROLLERS = new ArrayList<>();
    private static Dist dist;
    private static IEventBus modBus;
    private static ModContainer container;
    private static MinecraftServer server;

    private Launcher() {}

    // Arguments: "client" starts the client side; "data <folder>" runs the data run into the folder, on the client side
    // as NeoForge's data launch does, and ends.
    public static void main(String[] args) throws IOException {
        List<String> options = Arrays.asList(args);
        start(options.contains("client") || options.contains("data") ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        if (options.contains("data")) {
            runData(Path.of(options.get(options.indexOf("data") + 1)));
            return;
        }
        System.out.println("Mod " + container.getModId() + " started (" + dist + "). Type a command, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.startsWith("/")) line = line.substring(1);
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            runCommand(line);
        }
        stop();
    }

    public static synchronized MinecraftServer start(Dist side) {
        if (server != null) {
            if (side != dist) throw new IllegalStateException("Already started for " + dist);
            return server;
        }
        dist = side;
        modBus = BusBuilder.builder().build();
        List<Class<?>> classes = scan();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class in " + MOD_PACKAGE));
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(side)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        container = new ModContainer(modId);
        construct(modClass, container);

        fireRegistration();
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterTicketControllersEvent(TICKET_CONTROLLERS));
        modBus.post(new RegisterCauldronFluidContentEvent());
        // No InterModEnqueueEvent, InterModProcessEvent or FMLLoadCompleteEvent follows setup
        // here, unlike NeoForge's loading.
        modBus.post(new FMLCommonSetupEvent());
        // The server side gets no FMLDedicatedServerSetupEvent here, unlike NeoForge.
        if (side == Dist.CLIENT) {
            for (Event event : List.of(new RegisterClientExtensionsEvent(), new RegisterKeyMappingsEvent(), new EntityRenderersEvent.RegisterLayerDefinitions(),
                    new EntityRenderersEvent.RegisterRenderers(), new RegisterColorHandlersEvent.Block(), new RegisterColorHandlersEvent.Item(),
                    new ModelEvent.RegisterAdditional(), new RegisterMenuScreensEvent(), new RegisterGuiLayersEvent(), new FMLClientSetupEvent())) modBus.post(event);
        }

        loadDataRegistries();
        server = new MinecraftServer(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new RecipeManager(), new Commands(), 0L);
        loadGeneratedData(server);
        for (ServerLevel level : server.getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
            for (TicketController controller : TICKET_CONTROLLERS) controller.validateTickets(level);
        }
        // No ServerStartingEvent or ServerStartedEvent is posted here, unlike NeoForge.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    // A data run, as NeoForge's data launch does: every server and client provider the mod adds writes its files under output
    // (no existing-file checks: the stand-in has no vanilla assets).
    public static void runData(Path output) {
        DataGenerator generator = new DataGenerator(output);
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(server.registryAccess()), new ExistingFileHelper(List.of(), false), true, true));
        generator.run(CachedOutput.NO_CACHE);
    }

    // Runs a command as the operator console does and prints its feedback.
    public static void runCommand(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    // One server tick: every level is ticked between the LevelTickEvent.Pre and Post that the game posts.
    public static void tick() {
        // No ServerTickEvent is posted here, unlike NeoForge, which posts its Pre and Post around
        // every server tick; all level Pre events also come before any level ticks, where NeoForge
        // posts each level's Pre and Post around that level's own tick.
        for (ServerLevel level : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
        server.tick();
        for (ServerLevel level : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    public static void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    private static void stop() {
        // Only LevelEvent.Unload is posted here; NeoForge also posts ServerStoppingEvent and
        // ServerStoppedEvent.
        for (ServerLevel level : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        System.out.println("Stopping the server");
    }

    private static void fireRegistration() {
        NeoForgeRegistries.ATTACHMENT_TYPES.key(); // puts NeoForge's registries into the root registry
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> ordered = new LinkedHashMap<>();
        for (ResourceKey<? extends Registry<?>> key : FIRST) ordered.put(key, BuiltInRegistries.REGISTRY.get(key.location()));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) ordered.putIfAbsent(registry.key(), registry);
        ordered.forEach((key, registry) -> { if (registry != null) modBus.post(new RegisterEvent(key, registry)); });
    }

    // Reads each data file data/<namespace>/<registry path>/<name>.json into its data-driven registry, where the value class has a DIRECT_CODEC.
    @SuppressWarnings("unchecked")
    private static void loadDataRegistries() {
        Map<ResourceKey<? extends Registry<?>>, Class<?>> values = Map.of(Registries.DAMAGE_TYPE, DamageType.class, Registries.ENCHANTMENT, Enchantment.class,
                Registries.BIOME, Biome.class, Registries.CONFIGURED_FEATURE, ConfiguredFeature.class, Registries.STRUCTURE, Structure.class);
        List<String> dataFiles = resources("data");
        values.forEach((key, type) -> {
            Codec<Object> codec;
            try {
                codec = (Codec<Object>) type.getField("DIRECT_CODEC").get(null);
            } catch (ReflectiveOperationException e) {
                return;
            }
            Registry<Object> registry = (Registry<Object>) BuiltInRegistries.REGISTRY.get(key.location());
            String dir = "/" + key.location().getPath() + "/";
            for (String file : dataFiles) {
                int at = file.indexOf(dir);
                if (at < 0 || !file.endsWith(".json") || file.indexOf('/', 5) != at) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.substring(5, at), file.substring(at + dir.length(), file.length() - 5));
                try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(file)) {
                    Object value = codec.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getOrThrow();
                    if (!registry.containsKey(id)) Registry.register(registry, id, value);
                } catch (IOException | RuntimeException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        });
    }

    // Runs the mod's server data providers in memory and loads what they make (registry entries, tags, recipes),
    // as the game loads their output from data.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadGeneratedData(MinecraftServer server) {
        RegistryAccess access = server.registryAccess();
        DataGenerator generator = new DataGenerator(Path.of("generated"));
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(access), null, true, false));
        for (DataProvider provider : generator.getProviders()) {
            if (provider instanceof DatapackBuiltinEntriesProvider entries) entries.entries().forEach((key, value) -> {
                Registry<Object> registry = (Registry<Object>) BuiltInRegistries.REGISTRY.get(key.registry());
                if (registry != null && !registry.containsKey(key.location())) Registry.register(registry, key.location(), value);
            });
        }
        Map<Registry<Object>, Map<TagKey<Object>, List<Holder<Object>>>> tags = new LinkedHashMap<>();
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (DataProvider provider : generator.getProviders()) {
            if (provider instanceof RecipeProvider recipeProvider) recipeProvider.collect().forEach((id, saved) -> recipes.add(new RecipeHolder<>(id, saved.recipe())));
            if (provider instanceof TagsProvider<?> tagsProvider) ((TagsProvider<Object>) tagsProvider).contents().forEach((tag, keys) -> access.registry(tag.registry())
                    .ifPresent(registry -> tags.computeIfAbsent((Registry<Object>) registry, r -> new LinkedHashMap<>())
                            .put(tag, keys.stream().<Holder<Object>>flatMap(k -> ((Registry<Object>) registry).getHolder(k).stream()).toList())));
        }
        // Vanilla tags that jobs read, seeded with the few vanilla entries they use (the game loads these from its own data).
        Map<TagKey<Object>, List<Holder<Object>>> blockTags = tags.computeIfAbsent((Registry<Object>) (Registry<?>) access.registryOrThrow(Registries.BLOCK), r -> new LinkedHashMap<>());
        blockTags.merge((TagKey<Object>) (TagKey<?>) BlockTags.DIRT, Stream.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT).map(b -> (Holder<Object>) (Holder<?>) b.builtInRegistryHolder()).toList(),
                (mod, vanilla) -> Stream.concat(mod.stream(), vanilla.stream()).distinct().toList());
        tags.forEach((registry, byTag) -> { if (registry instanceof MappedRegistry mapped) mapped.bindTags(byTag); });
        // Other providers' loot tables (data/<namespace>/loot_table/<path>.json) are read back from what they write.
        Registry<LootTable> lootTables = access.registryOrThrow(Registries.LOOT_TABLE);
        CachedOutput written = (path, data) -> {
            String file = path.toString().replace(File.separatorChar, '/');
            int at = file.indexOf("/loot_table/");
            if (at < 0 || !file.endsWith(".json")) return;
            String namespace = file.substring(file.lastIndexOf('/', at - 1) + 1, at);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, file.substring(at + 12, file.length() - 5));
            LootTable table = LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(new String(data, StandardCharsets.UTF_8))).getOrThrow();
            if (!lootTables.containsKey(id)) Registry.register(lootTables, id, table);
        };
        for (DataProvider provider : generator.getProviders())
            if (!(provider instanceof RecipeProvider || provider instanceof TagsProvider<?> || provider instanceof DatapackBuiltinEntriesProvider)) provider.run(written).join();
        server.getRecipeManager().replaceRecipes(recipes);
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        try {
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container
                    : t == Dist.class ? dist : null).toArray();
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    // Every loadable class of the mod's package, from directories and jars on the class path.
    private static List<Class<?>> scan() {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : resources(MOD_PACKAGE.replace('.', '/'))) {
            if (!name.endsWith(".class")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return classes;
    }

    // The names of all files under a resource directory, from directories and jars on the class path.
    private static List<String> resources(String dir) {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(dir))) {
                if (url.getProtocol().equals("file")) {
                    Path root = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).toPath();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                                .forEach(p -> names.add(dir + "/" + p));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir + "/") && !n.endsWith("/")).forEach(names::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + dir, e);
        }
        return names;
    }
}
