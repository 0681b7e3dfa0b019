/*
 * Checks that ordinary melee cannot hurt a ghost while demi-tangible weapons and mortal golems
 * can, by building the damage source the mod's damage-sources mixin would return. The helper takes
 * vanilla's playerAttack or mobAttack source, wraps it in a Mixin callback and runs the mixin's
 * handler on it by reflection, so the test sees the final source without the mixin being applied.
 * It then checks the three ways a weapon can qualify and the health left after each hit.
 */
package com.meldevel.mortalexpansion.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.mixin.DemiTangibleDamageSourcesMixin;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEnchantments;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.lang.reflect.Method;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.Tags;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class DemiTangibleTest {
    /**
     * A concrete subclass gives the test an instance of the mixin class on which its handler can
     * be invoked.
     */
    private static final class Sources extends DemiTangibleDamageSourcesMixin {
    }

    /** playerAttack/mobAttack as the game returns them: vanilla's source, then the mod's mixin body run on it. */
    private static DamageSource melee(LivingEntity attacker) throws Exception {
        Sources mixin = new Sources();
        // The handler reads the damage-type registry through this field, so it must be copied from
        // the attacker before the call.
        mixin.damageTypes = attacker.damageSources().damageTypes;
        boolean player = attacker instanceof Player;
        // The callback is made cancellable because setting a return value on a Mixin callback
        // cancels it, which throws on a non-cancellable one; it starts out holding vanilla's
        // source.
        var result = new CallbackInfoReturnable<>(player ? "playerAttack" : "mobAttack", true,
                player ? attacker.damageSources().playerAttack((Player) attacker) : attacker.damageSources().mobAttack(attacker));
        // The handler is picked by attacker kind and looked up by its exact name and parameter
        // types, so renaming or re-signing it in the mixin breaks this lookup.
        Method inject = DemiTangibleDamageSourcesMixin.class.getDeclaredMethod(player ? "mortalExpansion$playerMagic" : "mortalExpansion$mobMagic",
                player ? Player.class : LivingEntity.class, CallbackInfoReturnable.class);
        inject.setAccessible(true);
        inject.invoke(mixin, attacker, result);
        // Either vanilla's source, if the handler left it, or the one the handler set.
        return result.getReturnValue();
    }

    @Test
    void demiTangibleWeaponsHurtGhostsWithMagicMeleeDamage() throws Exception {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Slayer");
        player.setGameMode(GameType.SURVIVAL);
        GhostEntity ghost = ModEntities.GHOST.get().create(level);
        level.addFreshEntity(ghost);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        assertFalse(ghost.hurt(melee(player), 4F));
        // The plain sword's hit is refused and the ghost keeps its full 24 health.
        assertEquals(24F, ghost.getHealth());
        // Ectchanted (component), enchanted, or tagged weapons all qualify.
        sword.set(ModDataComponents.DEMI_TANGIBLE.get(), true);
        DamageSource source = melee(player);
        assertTrue(source.is(Tags.DamageTypes.IS_MAGIC));
        // The source must carry the very stack in hand, not a copy, as its weapon item.
        assertSame(sword, source.getWeaponItem());
        assertTrue(ghost.hurt(source, 4F));
        // 24 minus the 4 dealt leaves 20.
        assertEquals(20F, ghost.getHealth());
        ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
        enchanted.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ModEnchantments.DEMI_TANGIBLE), 1);
        assertTrue(DemiTangibleDamage.isDemiTangibleWeapon(enchanted));
        assertTrue(DemiTangibleDamage.isDemiTangibleWeapon(new ItemStack(ModItems.BLOODSTONE_SWORD.get())));
        assertFalse(DemiTangibleDamage.isDemiTangibleWeapon(new ItemStack(Items.IRON_SWORD)));
        // Mob branch: mortal golems always strike with demi-tangible damage.
        ghost.invulnerableTime = 0;
        assertTrue(ghost.hurt(melee(ModEntities.MORTAL_GOLEM.get().create(level)), 7.5F));
        // The golem is created but never added to the level; 20 minus 7.5 leaves 12.5.
        assertEquals(12.5F, ghost.getHealth());
    }
}
