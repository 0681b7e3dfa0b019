/*
 * Handles incoming damage in a fixed order. Void damage is never touched. Armor reduction against
 * intangible attackers applies to every target. A Pharaohl that is currently tangible gets its own
 * scaling and skips the remaining rules. For intangible targets, garb drowning passes unchanged,
 * sources that DemiTangibleDamage rejects are cancelled, and the purified gravestone sword
 * multiplies what remains.
 */
package com.meldevel.mortalexpansion.combat;

import com.meldevel.mortalexpansion.entity.IntangibleEntities;
import com.meldevel.mortalexpansion.entity.mob.PharaohlEntity;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Central rules for the intangibility mechanic.
 * <ul>
 *   <li>Spectral protective armor reduces damage from intangible attackers per piece worn.</li>
 *   <li>Intangible mobs only take damage from sources that {@link DemiTangibleDamage} allows;
 *       other hits are cancelled.</li>
 *   <li>The purified gravestone sword deals 50% more damage to intangible mobs.</li>
 * </ul>
 */
public final class IntangibleCombatHandler {
    /**
     * Each tagged armor piece removes 5% of the damage from an intangible attacker.
     */
    public static final float ARMOR_REDUCTION_PER_PIECE = 0.05F;
    public static final int MAX_PROTECTIVE_ARMOR_PIECES = 4;

    private IntangibleCombatHandler() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Falling out of the world is never reduced or cancelled.
        if (event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
            return;
        }

        // Runs before any target checks, so the reduction also applies to tangible targets and
        // stacks with the multipliers below.
        applyIntangibleArmorProtection(event);

        ItemStack weapon = event.getSource().getWeaponItem();
        // Read before the branches, but the bonus applies only to intangible targets that reach
        // the end.
        boolean purifiedGravestoneSword = weapon != null && !weapon.isEmpty()
                && weapon.is(ModItems.PURIFIED_GRAVESTONE_SWORD.get());

        if (event.getEntity() instanceof PharaohlEntity pharaohl && !pharaohl.isCurrentlyIntangible()) {
            boolean demiTangible = DemiTangibleDamage.canDamageIntangible(event.getSource());
            // Inverts the rule for a tangible Pharaohl: 10 damage becomes 5 from a demi-tangible
            // source and 15 from any other source.
            event.setAmount(event.getAmount() * (demiTangible ? 0.5F : 1.5F));
            return;
        }

        if (!IntangibleEntities.isIntangible(event.getEntity())) {
            return;
        }
        // Drowning from garb suffocation passes at full strength and without the sword bonus.
        if (GhostGarbBreathing.garbDrowning(event.getEntity(), event.getSource())) {
            return;
        }

        // Cancelling the event drops the hit entirely.
        if (!DemiTangibleDamage.canDamageIntangible(event.getSource())) {
            event.setCanceled(true);
            return;
        }

        if (purifiedGravestoneSword) {
            // Applies only to hits that passed the demi-tangible check, so the sword must itself
            // qualify, for example through its tag or enchantment.
            event.setAmount(event.getAmount() * 1.5F);
        }
    }

    private static void applyIntangibleArmorProtection(LivingIncomingDamageEvent event) {
        Entity attacker = event.getSource().getEntity();
        if (attacker == null || !IntangibleEntities.isIntangible(attacker)) {
            return;
        }
        // Counts the tagged armor pieces. Example: 3 pieces give a multiplier of 1 - 0.15 = 0.85,
        // so 20 damage becomes 17.
        int qualifyingPieces = 0;
        for (ItemStack armor : event.getEntity().getArmorSlots()) {
            if (isSpectralArmor(armor)) {
                qualifyingPieces++;
            }
        }
        if (qualifyingPieces <= 0) {
            return;
        }
        float multiplier = 1.0F - (ARMOR_REDUCTION_PER_PIECE * qualifyingPieces);
        event.setAmount(event.getAmount() * multiplier);
    }

    private static boolean isSpectralArmor(ItemStack stack) {
        return stack.is(ModCombatItemTags.SPECTRAL_PROTECTIVE_ARMOR);
    }
}
