// Stand-in for net.minecraft.world.entity.ai.attributes.Attributes, not the real class.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;

public class Attributes {
    static final List<Holder<Attribute>> ALL = new ArrayList<>();
    public static final Holder<Attribute> ARMOR = register("armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0, 0, 5);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = register("block_interaction_range", 4.5, 0, 64);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = register("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42, 0, 32);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> OXYGEN_BONUS = register("oxygen_bonus", 0, 0, 1024);

    /**
     * Holders here are direct and sit in no registry, unlike the game's registered references in
     * the attribute registry.
     */
    private static Holder<Attribute> register(String id, double defaultValue, double min, double max) {
        Holder<Attribute> holder = Holder.direct(new Attribute("attribute.name." + id, defaultValue, min, max));
        ALL.add(holder);
        return holder;
    }
}
