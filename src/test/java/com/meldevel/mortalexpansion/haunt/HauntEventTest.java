/*
 * Runs the server in 600-tick steps until one of the haunted player's two event pools has fired.
 * It then reads that player's last chat hint and HauntProtection state to check the pool's
 * cooldown and active window. A Void-tier player and a creative-mode Eldritch player must end up
 * with no event state at all. Direct tryEffect calls then check that an effect needs its matching
 * personal tier and a pool that is not cooling down.
 */
package com.meldevel.mortalexpansion.haunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.effects.HauntEffectKind;
import com.meldevel.mortalexpansion.haunt.effects.HauntEventController;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class HauntEventTest {
    @Test
    void everySixHundredTicksEachPoolRollsByPersonalTierAndCoolsDownOnItsOwn() {
        MinecraftServer server = TestGame.server();
        ServerPlayer haunted = TestGame.player(server, "Haunted");
        ServerPlayer calm = TestGame.player(server, "Calm");
        ServerPlayer builder = TestGame.player(server, "Builder");
        PlayerHauntManager.setTier(haunted, HauntTier.ELDRITCH);
        PlayerHauntManager.setTier(builder, HauntTier.ELDRITCH);
        PlayerHauntManager.setTier(calm, HauntTier.VOID);
        builder.setGameMode(GameType.CREATIVE);
        // A fixed seed makes the rolls, and so which pool fires first, repeat from run to run.
        haunted.getRandom().setSeed(42);
        for (int i = 0; i < 60 && HauntEventController.ready(haunted, true) && HauntEventController.ready(haunted, false); i++) TestGame.tick(600);

        // The pool that rolled an event gets a 1200-tick cooldown and the event's active window; its hint names the event.
        CompoundTag state = HauntProtection.state(haunted);
        long now = HauntProtection.now(haunted);
        boolean risk = !HauntEventController.ready(haunted, true);
        // The last message's translation key ends in the effect name. For example, a key ending in
        // ".hit" upper-cases to HIT, and valueOf turns that into the matching enum constant.
        String hint = ((TranslatableContents) haunted.getReceivedMessages().getLast().getContents()).getKey();
        HauntEffectKind kind = HauntEffectKind.valueOf(hint.substring("message.mortal_expansion.haunt.".length()).toUpperCase());
        assertEquals(risk, kind.negative);
        // The risk pool stores its times under CooldownUntil and ActiveUntil. The benefit pool
        // uses the Benefit-prefixed keys.
        assertEquals(now + 1200, state.getLong(risk ? "CooldownUntil" : "BenefitCooldownUntil"));
        assertEquals(now + kind.activeTicks, state.getLong(risk ? "ActiveUntil" : "BenefitActiveUntil"));
        // An empty compound means neither player ever had a pool roll. For the builder this holds
        // despite the Eldritch tier, because the builder is in creative mode.
        assertEquals(new CompoundTag(), HauntProtection.state(calm));
        assertEquals(new CompoundTag(), HauntProtection.state(builder));

        // An event needs the personal tier it is made for, and a pool that is not cooling down.
        PlayerHauntManager.setTier(calm, HauntTier.NATURAL);
        assertFalse(HauntEventController.tryEffect(calm, HauntEffectKind.SHOVE));
        // The second HIT fails only because the first one started the risk pool's cooldown.
        assertTrue(HauntEventController.tryEffect(calm, HauntEffectKind.HIT));
        assertFalse(HauntEventController.tryEffect(calm, HauntEffectKind.HIT));
    }
}
