/*
 * Decides the order of checks behind canDamageIntangible. The first check that matches returns
 * true, so the cheap attacker and tag tests run before the weapon inspection at the end. Magic is
 * recognised both through the common magic tag and through any damage-type tag whose last path
 * segment looks like a magic name, in any namespace. A weapon counts as demi-tangible through an
 * item tag, a boolean data component or an enchantment.
 */
package com.meldevel.mortalexpansion.combat;

import com.meldevel.mortalexpansion.effect.ModDamageTypes;
import com.meldevel.mortalexpansion.entity.IntangibleEntities;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEnchantments;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.Tags;

/**
 * Decides whether a damage source can hurt intangible entities.
 */
public final class DemiTangibleDamage {
    private DemiTangibleDamage() {
    }

    /**
     * Ignores the namespace and matches only the segment after the last '/'. For example,
     * "damage/is_magical" gives "is_magical" and matches. With no slash, lastIndexOf returns -1
     * and the whole path is compared.
     */
    public static boolean isMagicTag(ResourceLocation id) {
        String path = id.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.equals("magic")
                || name.equals("magical")
                || name.equals("is_magic")
                || name.equals("is_magical");
    }

    /**
     * True if the damage source can hurt an intangible entity: intangible attackers, damage bypassing
     * invulnerability, magic, sanctification, explosions, fireballs, spectral arrows and demi-tangible weapons.
     */
    public static boolean canDamageIntangible(DamageSource source) {
        // getEntity is the responsible entity, such as the shooter of a projectile, so intangible
        // attackers pass even when they hit with a projectile.
        if (source.getEntity() != null && IntangibleEntities.isIntangible(source.getEntity())) {
            return true;
        }
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return true;
        }
        if (source.is(Tags.DamageTypes.IS_MAGIC)) {
            return true;
        }
        // Scans every tag on the damage type, which catches magic tags from other namespaces that
        // the common tag check misses.
        if (source.typeHolder().tags().anyMatch(tag -> isMagicTag(tag.location()))) {
            return true;
        }
        if (source.is(ModDamageTypes.SANCTIFICATION)) {
            return true;
        }
        if (source.is(DamageTypeTags.IS_EXPLOSION)) {
            return true;
        }
        // The direct entity is the projectile itself, so fireballs and spectral arrows qualify
        // whoever fired them.
        Entity direct = source.getDirectEntity();
        if (direct != null && (direct.getType() == EntityType.FIREBALL
                || direct.getType() == EntityType.SPECTRAL_ARROW)) {
            return true;
        }
        return isDemiTangibleWeapon(source.getWeaponItem());
    }

    public static boolean isDemiTangibleWeapon(ItemStack weapon) {
        if (weapon == null || weapon.isEmpty()) {
            return false;
        }
        if (weapon.is(ModCombatItemTags.DEMI_TANGIBLE)) {
            return true;
        }
        // Boolean.TRUE.equals treats a missing component (null) as false.
        if (Boolean.TRUE.equals(weapon.get(ModDataComponents.DEMI_TANGIBLE.get()))) {
            return true;
        }
        // Checks the keys of the stack's enchantments, so any level of the enchantment is enough.
        return weapon.getTagEnchantments().keySet().stream().anyMatch(enchantment -> enchantment.is(ModEnchantments.DEMI_TANGIBLE));
    }
}
