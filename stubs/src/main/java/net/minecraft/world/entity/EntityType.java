// Stand-in for net.minecraft.world.entity.EntityType, not the real class.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<ThrownPotion> POTION = register("potion", Builder.<ThrownPotion>of(ThrownPotion::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    /**
     * Husk, drowned and zombie villager all build a plain Zombie, whereas Minecraft gives each its
     * own subclass.
     */
    public static final EntityType<Zombie> HUSK = register("husk", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Zombie> DROWNED = register("drowned", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Zombie> ZOMBIE_VILLAGER = register("zombie_villager", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    /**
     * Skeleton, stray and bogged all build AbstractSkeleton, which is abstract in Minecraft, where
     * each has its own class.
     */
    public static final EntityType<AbstractSkeleton> SKELETON = register("skeleton", Builder.<AbstractSkeleton>of(AbstractSkeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<AbstractSkeleton> STRAY = register("stray", Builder.<AbstractSkeleton>of(AbstractSkeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<AbstractSkeleton> BOGGED = register("bogged", Builder.<AbstractSkeleton>of(AbstractSkeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", Builder.<WitherSkeleton>of(WitherSkeleton::new, MobCategory.MONSTER).fireImmune().sized(0.7F, 2.4F));
    public static final EntityType<Spider> SPIDER = register("spider", Builder.<Spider>of(Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
    /**
     * Cave spider builds a plain Spider, not Minecraft's CaveSpider subclass.
     */
    public static final EntityType<Spider> CAVE_SPIDER = register("cave_spider", Builder.<Spider>of(Spider::new, MobCategory.MONSTER).sized(0.7F, 0.5F));
    public static final EntityType<Creeper> CREEPER = register("creeper", Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", Builder.<EnderMan>of(EnderMan::new, MobCategory.MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<Ghast> GHAST = register("ghast", Builder.<Ghast>of(Ghast::new, MobCategory.MONSTER).fireImmune().sized(4F, 4F));
    /**
     * Witch, pillager, pig, sheep and chicken get an anonymous Mob with none of their Minecraft
     * behaviour.
     */
    public static final EntityType<Mob> WITCH = register("witch", Builder.<Mob>of(EntityType::plainMob, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Mob> PILLAGER = register("pillager", Builder.<Mob>of(EntityType::plainMob, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Cow> COW = register("cow", Builder.<Cow>of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Mob> PIG = register("pig", Builder.<Mob>of(EntityType::plainMob, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Mob> SHEEP = register("sheep", Builder.<Mob>of(EntityType::plainMob, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<Mob> CHICKEN = register("chicken", Builder.<Mob>of(EntityType::plainMob, MobCategory.CREATURE).sized(0.4F, 0.7F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.<Villager>of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", Builder.<IronGolem>of(IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
    /**
     * Fireball and spectral arrow have no factory, so create gives null, unlike Minecraft, which
     * can spawn both; player has none there either.
     */
    public static final EntityType<Entity> FIREBALL = register("fireball", Builder.createNothing(MobCategory.MISC).sized(1F, 1F));
    public static final EntityType<Entity> SPECTRAL_ARROW = register("spectral_arrow", Builder.createNothing(MobCategory.MISC).sized(0.5F, 0.5F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final Holder.Reference<EntityType<?>> holder = BuiltInRegistries.ENTITY_TYPE.createIntrinsicHolder(this);
    @Nullable private String descriptionId;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), builder.build(id));
    }

    // A living mob for vanilla types whose own class the mod never names.
    private static Mob plainMob(EntityType<Mob> type, Level level) { return new Mob(type, level) {}; }
    @Nullable public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean fireImmune() { return fireImmune; }
    public Holder.Reference<EntityType<?>> builtInRegistryHolder() { return holder; }
    public boolean is(TagKey<EntityType<?>> tag) { return holder.is(tag); }
    public String getDescriptionId() {
        if (descriptionId == null) { ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this); descriptionId = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.'); }
        return descriptionId;
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { return getDescriptionId(); }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>(null, category); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        /**
         * Tracking range and update interval are discarded; Minecraft stores both on the type.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height, fireImmune); }
    }
}
