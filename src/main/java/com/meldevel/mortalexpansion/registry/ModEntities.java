/*
 * Declares the mod's entity types, then supplies their attributes and natural-spawn rules once the
 * game's events fire. Each type sits in a deferred register and its builder lambda runs only when
 * the entity-type registry is populated. The two listeners that register() adds run later and read
 * the holders back with get(). Calling register() during mod construction is therefore what makes
 * both the types and the listeners take effect. Hitbox sizes are width then height in blocks, and
 * tracking ranges are in chunks.
 */
package com.meldevel.mortalexpansion.registry;

import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.meldevel.mortalexpansion.entity.SpectralBoltEntity;
import com.meldevel.mortalexpansion.entity.mob.ElementalEntity;
import com.meldevel.mortalexpansion.entity.mob.EmpoweredPhantomEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.HaintEntity;
import com.meldevel.mortalexpansion.entity.mob.HauntEntity;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.entity.mob.MummyEntity;
import com.meldevel.mortalexpansion.entity.mob.PharaohlEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    private ModEntities() {}

    /**
     * Nothing in this register reaches the game until register(IEventBus) attaches it to the mod
     * bus. The "mortal_expansion" namespace prefixes every id below.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "mortal_expansion");

    /**
     * Tiny 0.25-block hitbox. updateInterval(2) sends position updates every second tick instead
     * of the builder default, so a fast projectile is drawn smoothly on clients.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SpectralBoltEntity>> SPECTRAL_BOLT =
            ENTITY_TYPES.register("spectral_bolt", () -> EntityType.Builder.<SpectralBoltEntity>of(
                            SpectralBoltEntity::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(8)
                    .updateInterval(2)
                    .build("spectral_bolt"));

    /**
     * fireImmune keeps the corpse from burning in fire or lava. Its shape is a flat 0.6 by 0.3 box
     * lying on the ground.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PlayerCorpseEntity>> PLAYER_CORPSE =
            ENTITY_TYPES.register("player_corpse", () -> EntityType.Builder.<PlayerCorpseEntity>of(
                            PlayerCorpseEntity::new, MobCategory.MISC)
                    .sized(0.6F, 0.3F)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("player_corpse"));

    /**
     * At 1.4 wide by 2.7 tall it needs a gap at least two blocks wide and three blocks high to
     * pass through. CREATURE places it under the passive spawn cap, not the monster cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MortalGolemEntity>> MORTAL_GOLEM =
            ENTITY_TYPES.register("mortal_golem", () -> EntityType.Builder.<MortalGolemEntity>of(
                            MortalGolemEntity::new, MobCategory.CREATURE)
                    .sized(1.4F, 2.7F)
                    .clientTrackingRange(10)
                    .build("mortal_golem"));

    public static final DeferredHolder<EntityType<?>, EntityType<GhostEntity>> GHOST =
            ENTITY_TYPES.register("ghost", () -> EntityType.Builder.<GhostEntity>of(
                            GhostEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(8)
                    .build("ghost"));

    /**
     * The id "phantom" is namespaced as mortal_expansion:phantom, so it sits beside the vanilla
     * phantom instead of replacing it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EmpoweredPhantomEntity>> PHANTOM =
            ENTITY_TYPES.register("phantom", () -> EntityType.Builder.<EmpoweredPhantomEntity>of(
                            EmpoweredPhantomEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(8)
                    .build("phantom"));

    public static final DeferredHolder<EntityType<?>, EntityType<SpiritEntity>> SPIRIT =
            ENTITY_TYPES.register("spirit", () -> EntityType.Builder.<SpiritEntity>of(
                            SpiritEntity::new, MobCategory.CREATURE)
                    .sized(0.6F, 1.8F)
                    .clientTrackingRange(8)
                    .build("spirit"));

    public static final DeferredHolder<EntityType<?>, EntityType<ElementalEntity>> ELEMENTAL =
            ENTITY_TYPES.register("elemental", () -> EntityType.Builder.<ElementalEntity>of(
                            ElementalEntity::new, MobCategory.CREATURE)
                    .sized(0.8F, 2.1F)
                    .clientTrackingRange(8)
                    .build("elemental"));

    public static final DeferredHolder<EntityType<?>, EntityType<HauntEntity>> HAUNT =
            ENTITY_TYPES.register("haunt", () -> EntityType.Builder.<HauntEntity>of(
                            HauntEntity::new, MobCategory.MONSTER)
                    .sized(0.8F, 2.1F)
                    .clientTrackingRange(10)
                    .build("haunt"));

    public static final DeferredHolder<EntityType<?>, EntityType<HaintEntity>> HAINT =
            ENTITY_TYPES.register("haint", () -> EntityType.Builder.<HaintEntity>of(
                            HaintEntity::new, MobCategory.MONSTER)
                    .sized(1.0F, 2.4F)
                    .clientTrackingRange(10)
                    .build("haint"));

    public static final DeferredHolder<EntityType<?>, EntityType<MummyEntity>> MUMMY =
            ENTITY_TYPES.register("mummy", () -> EntityType.Builder.<MummyEntity>of(
                            MummyEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 1.95F)
                    .clientTrackingRange(8)
                    .build("mummy"));

    /**
     * The largest tracking range here, 12 chunks, lets clients see this mob from farther away than
     * any other type in this class.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PharaohlEntity>> PHARAOHL =
            ENTITY_TYPES.register("pharaohl", () -> EntityType.Builder.<PharaohlEntity>of(
                            PharaohlEntity::new, MobCategory.MONSTER)
                    .sized(0.9F, 2.5F)
                    .clientTrackingRange(12)
                    .build("pharaohl"));

    /**
     * The deferred register must be attached first. The two listeners call get() on the holders,
     * which only resolves once the entity-type registry has been filled.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        modBus.addListener(ModEntities::registerAttributes);
        modBus.addListener(ModEntities::registerSpawnPlacements);
    }

    /**
     * Only these four types get placement rules. REPLACE overwrites any placement already
     * registered for the same type. MOTION_BLOCKING_NO_LEAVES measures spawn height from the
     * ground surface while ignoring leaves, so mobs do not spawn on tree canopies.
     */
    private static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Uses the generic mob check, with no light-level requirement, because this type is
        // registered as a CREATURE rather than a MONSTER.
        event.register(SPIRIT.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The monster check adds the usual hostile-spawn conditions, such as a non-peaceful
        // difficulty and enough darkness.
        event.register(GHOST.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(PHANTOM.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(HAUNT.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Ten of the eleven types get an attribute map; SPECTRAL_BOLT is the one left out. A living
     * entity whose type has no entry here cannot be created, so any new living type must also be
     * added to this list.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // The corpse has no createAttributes of its own and takes only the base living set, such
        // as health and armor.
        event.put(PLAYER_CORPSE.get(), LivingEntity.createLivingAttributes().build());
        event.put(MORTAL_GOLEM.get(), MortalGolemEntity.createAttributes().build());
        event.put(GHOST.get(), GhostEntity.createAttributes().build());
        event.put(PHANTOM.get(), EmpoweredPhantomEntity.createAttributes().build());
        event.put(SPIRIT.get(), SpiritEntity.createAttributes().build());
        event.put(ELEMENTAL.get(), ElementalEntity.createAttributes().build());
        event.put(HAUNT.get(), HauntEntity.createAttributes().build());
        event.put(HAINT.get(), HaintEntity.createAttributes().build());
        event.put(MUMMY.get(), MummyEntity.createAttributes().build());
        event.put(PHARAOHL.get(), PharaohlEntity.createAttributes().build());
    }
}
