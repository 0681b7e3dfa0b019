package com.meldevel.mortalexpansion.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.effect.ModDamageTypes;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEnchantments;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.Tags;

import org.junit.jupiter.api.Test;

class DemiTangibleTest {
    /** What DemiTangibleDamageSourcesMixin returns from playerAttack/mobAttack (the stand-in applies no mixins). */
    private static DamageSource melee(LivingEntity attacker) {
        boolean demi = attacker instanceof MortalGolemEntity || DemiTangibleDamage.isDemiTangibleWeapon(attacker.getMainHandItem());
        if (!demi) return attacker instanceof Player p ? attacker.damageSources().playerAttack(p) : attacker.damageSources().mobAttack(attacker);
        ResourceKey<DamageType> type = attacker instanceof Player ? ModDamageTypes.DEMI_TANGIBLE_PLAYER : ModDamageTypes.DEMI_TANGIBLE_MOB;
        return new DamageSource(attacker.damageSources().damageTypes.getHolderOrThrow(type), attacker);
    }

    @Test
    void demiTangibleWeaponsHurtGhostsWithMagicMeleeDamage() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Slayer");
        player.setGameMode(GameType.SURVIVAL);
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        level.addFreshEntity(ghost);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, sword);
        assertFalse(ghost.hurt(melee(player), 4F));
        assertEquals(24F, ghost.getHealth());
        // Ectchanted (component), enchanted, or tagged weapons all qualify.
        sword.set(ModDataComponents.DEMI_TANGIBLE.get(), true);
        DamageSource source = melee(player);
        assertTrue(source.is(Tags.DamageTypes.IS_MAGIC));
        assertSame(sword, source.getWeaponItem());
        assertTrue(ghost.hurt(source, 4F));
        assertEquals(20F, ghost.getHealth());
        ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
        enchanted.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ModEnchantments.DEMI_TANGIBLE), 1);
        assertTrue(DemiTangibleDamage.isDemiTangibleWeapon(enchanted));
        assertTrue(DemiTangibleDamage.isDemiTangibleWeapon(new ItemStack(ModItems.BLOODSTONE_SWORD.get())));
        assertFalse(DemiTangibleDamage.isDemiTangibleWeapon(new ItemStack(Items.IRON_SWORD)));
        // Mortal golems always strike with demi-tangible damage.
        MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(level);
        assertTrue(melee(golem).is(Tags.DamageTypes.IS_MAGIC) && DemiTangibleDamage.canDamageIntangible(melee(golem)));
    }
}
