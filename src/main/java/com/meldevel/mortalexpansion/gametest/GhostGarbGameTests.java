/*
 * GameTest suite that checks the Ghost, Haint and Spectralite garb armor families against live
 * game rules. Most tests get a survival mock player from `equipped` with a full set, move it next
 * to blocks placed in the test level, then drive it with `tick`, `doTick`, `baseTick`, `move` or
 * `hurt`. They assert on air supply, health, position, armor value and the result of `hurt`. Other
 * tests call `SpiritTorchBarrierTracker`, `HauntProtection`, `DemiTangibleDamage` and the recipe
 * manager directly. Each test discards the players it created before calling `succeed`, and calls
 * `invulnerableTime = 0` between hits so that hurt cooldown cannot decide an assertion.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.combat.DemiTangibleDamage;
import com.meldevel.mortalexpansion.combat.GhostGarbBreathing;
import com.meldevel.mortalexpansion.combat.GhostGarbPhasing;
import com.meldevel.mortalexpansion.entity.mob.SpiritTorchBarrierTracker;
import com.meldevel.mortalexpansion.haunt.effects.HauntProtection;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Because prefixing is turned off, every test names the bare template "deferred_items_test" rather
 * than a class-prefixed name.
 */
@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GhostGarbGameTests {
    /**
     * Shared setup: a survival-mode mock player wearing all four Ghost Garb pieces. The game mode
     * matters, because a later test shows that creative players do not lose wall air. The ticks
     * run before returning, so callers see the player after its equipment has been processed.
     */
    private static ServerPlayer equipped(GameTestHelper helper) {
        var player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.GHOST_GARB_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.GHOST_GARB_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.GHOST_GARB_BOOTS.get()));
        // `doTick` runs the full living-entity tick, which applies equipment changes to attributes
        // such as armor value. The later armor-value assertions rely on it.
        for (int i = 0; i < 61; i++) player.tick();
        player.doTick();
        return player;
    }

    @GameTest(template = "deferred_items_test")
    public static void garb_wall_breathing_depletes_and_refills_native_air(GameTestHelper helper) {
        var player = equipped(helper);
        // All positions are relative to the structure origin and turned into world coordinates
        // here. The player stands at the block centre with its feet in `pos` and its head in
        // `pos.above()`.
        var pos = helper.absolutePos(new BlockPos(5, 2, 5));
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
        player.setAirSupply(100);
        // Only the feet block is stone. Starting from 100 air, one tick must refill by 4 to 104,
        // the same rate asserted on emerging.
        helper.getLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == 104, "Feet-only overlap still breathes");

        // Stone at head height counts as immersion, so each tick now costs one air: 104 becomes
        // 103.
        helper.getLevel().setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == 103, "Head immersed in wall consumes native air");

        // Glass is not opaque but still has a collision shape. It must also drain air, from 103 to
        // 102.
        helper.getLevel().setBlock(pos.above(), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == 102, "Glass collision also requires holding breath");

        // At -19 one tick decrements to -20. That is the point where air resets to 0 and a 2-point
        // drowning hit lands, which is why the expected values are 0 air and health minus 2.
        player.setAirSupply(-19);
        // Cleared so that any hurt cooldown cannot swallow the drowning hit and make the health
        // check fail.
        player.invulnerableTime = 0;
        float health = player.getHealth();
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == 0 && player.getHealth() == health - 2.0F,
                "Empty wall air causes one heart of vanilla drowning damage");

        helper.getLevel().setBlock(pos.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        player.baseTick();
        // With the head block back to air, the refill starts from 0 and gives exactly 4 after one
        // tick.
        helper.assertTrue(player.getAirSupply() == 4, "Emerging refills four air per tick");
        player.invulnerableTime = 0;
        // A drown source must pass the garb's damage immunity even with no wall around. `hurt`
        // returns true only if damage was applied.
        helper.assertTrue(player.hurt(player.damageSources().drown(), 2.0F),
                "Ordinary drowning also bypasses garb intangibility outside walls");
        // Removing one piece and putting stone back at head height checks that `headInsideWall`
        // needs the full set, not just the block overlap.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        helper.getLevel().setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertFalse(GhostGarbBreathing.headInsideWall(player), "Partial set does not use wall air mechanic");
        // Removes the mock player from the level so it does not linger into later tests.
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void haint_wall_breathing_honors_respiration_and_water_breathing(GameTestHelper helper) {
        var player = equipped(helper);
        // Replaces every Ghost piece with its Haint counterpart, so the rest of the test covers
        // the Haint family with a full set.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HAINT_GARB_HELMET.get()));
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.HAINT_GARB_CHESTPLATE.get()));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.HAINT_GARB_LEGGINGS.get()));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.HAINT_GARB_BOOTS.get()));
        // Enchantments are looked up as registry holders, so Respiration is fetched from the
        // level's registry access before it can be applied.
        var respiration = helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.RESPIRATION);
        player.getItemBySlot(EquipmentSlot.HEAD).enchant(respiration, 3);
        // Another `doTick` turns the enchanted helmet into the `OXYGEN_BONUS` attribute checked
        // just below.
        player.doTick();

        var pos = helper.absolutePos(new BlockPos(5, 2, 5));
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f);
        helper.getLevel().setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        helper.assertTrue(player.getAttributeValue(Attributes.OXYGEN_BONUS) >= 3.0,
                "Respiration installs native oxygen bonus");

        player.setAirSupply(300);
        // Respiration makes air loss a random chance per tick, so the seed is fixed to make the
        // 200-tick outcome repeatable.
        player.getRandom().setSeed(12345L);
        for (int i = 0; i < 200; i++) player.baseTick();
        // Without any bonus, 200 ticks in the wall would take 300 down to 100. The lower bound
        // allows at most 100 air lost, and the upper bound requires that some air is still lost.
        helper.assertTrue(player.getAirSupply() >= 200 && player.getAirSupply() < 300,
                "Respiration III substantially slows real air depletion");

        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 100));
        int air = player.getAirSupply();
        player.baseTick();
        // Water Breathing must freeze the value: no loss, and no refill either, while the head is
        // still inside the wall.
        helper.assertTrue(player.getAirSupply() == air, "Water Breathing holds air without refilling inside wall");
        player.removeEffect(MobEffects.WATER_BREATHING);

        // Creative mode must also leave air unchanged. The effect was removed first, so this
        // result comes from the game mode alone.
        player.setGameMode(GameType.CREATIVE);
        player.baseTick();
        helper.assertTrue(player.getAirSupply() == air, "Creative players do not lose wall air");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void torch_boundaries_follow_block_updates_immediately(GameTestHelper helper) {
        var level = helper.getLevel();
        // The two endpoints are 6 blocks apart on x, and `middle` is the column halfway between
        // them that the barrier should cover.
        var a = helper.absolutePos(new BlockPos(3, 3, 3));
        var b = a.east(6);
        var middle = a.east(3);
        var torch = ModBlocks.SPIRIT_TORCH.get().defaultBlockState();
        var wallTorch = ModBlocks.SPIRIT_WALL_TORCH.get().defaultBlockState();
        var air = Blocks.AIR.defaultBlockState();
        // No blocks are actually placed. The tracker is fed block-change events directly, as
        // (level, position, old state, new state).
        SpiritTorchBarrierTracker.onBlockChanged(level, a, air, torch);
        SpiritTorchBarrierTracker.onBlockChanged(level, b, air, wallTorch);
        helper.assertTrue(SpiritTorchBarrierTracker.hasBarrierColumn(level, middle.getX(), middle.getZ()),
                "Placement creates boundary immediately");
        SpiritTorchBarrierTracker.onBlockChanged(level, a, torch, air);
        helper.assertFalse(SpiritTorchBarrierTracker.hasBarrierColumn(level, middle.getX(), middle.getZ()),
                "Breaking endpoint removes boundary without waiting or changing gear");
        // The same placement is sent twice on purpose. A duplicate event must not corrupt the
        // tracker, and the column must be restored.
        SpiritTorchBarrierTracker.onBlockChanged(level, a, air, torch);
        SpiritTorchBarrierTracker.onBlockChanged(level, a, air, torch);
        helper.assertTrue(SpiritTorchBarrierTracker.hasBarrierColumn(level, middle.getX(), middle.getZ()),
                "Server correction restores boundary");
        // A wall torch endpoint is handled like a standing torch: removing it alone clears the
        // column.
        SpiritTorchBarrierTracker.onBlockChanged(level, b, wallTorch, air);
        helper.assertFalse(SpiritTorchBarrierTracker.hasBarrierColumn(level, middle.getX(), middle.getZ()),
                "Wall torch removal also clears boundary");
        // Matching removal for the last placement at `a`, so no torch entry is left behind for
        // this position.
        SpiritTorchBarrierTracker.onBlockChanged(level, a, torch, air);
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void ectothread_recipes_yield_eight(GameTestHelper helper) {
        // `cores` and `results` are paired by index: raw ectoplasm should give ectothread, and
        // pure ectoplasm purified ectothread.
        Item[] cores = {ModItems.RAW_ECTOPLASM.get(), ModItems.PURE_ECTOPLASM.get()};
        Item[] results = {ModItems.ECTOTHREAD.get(), ModItems.PURIFIED_ECTOTHREAD.get()};
        for (int n = 0; n < cores.length; n++) {
            var ingredients = new java.util.ArrayList<ItemStack>();
            // Index 4 is the centre of the row-major 3x3 grid, so the core sits in the middle and
            // string fills the other eight slots.
            for (int i = 0; i < 9; i++) ingredients.add(new ItemStack(i == 4 ? cores[n] : Items.STRING));
            var input = CraftingInput.of(3, 3, ingredients);
            var recipe = helper.getLevel().getRecipeManager()
                    .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel()).orElseThrow();
            var result = recipe.value().assemble(input, helper.getLevel().registryAccess());
            helper.assertTrue(result.is(results[n]) && result.getCount() == 8,
                    "Eight matching threads from string ring and ectoplasm");
        }
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void haint_garb_matches_stats_and_full_set_benefits(GameTestHelper helper) {
        var player = equipped(helper);
        // `slots`, `pieces` and `patterns` are parallel arrays indexed helmet, chest, legs, boots.
        var slots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        var pieces = new ArmorItem[]{ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(),
                ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get()};
        // Each pattern is three rows of three characters: 'E' is a purified ectothread and a space
        // is an empty slot.
        String[][] patterns = {
                {"EEE", "E E", "   "}, {"E E", "EEE", "EEE"},
                {"EEE", "E E", "E E"}, {"E E", "E E", "   "}
        };
        for (int i = 0; i < pieces.length; i++) {
            var stack = new ItemStack(pieces[i]);
            // Each Haint piece's durability is compared with the Ghost piece still worn in the
            // same slot, which `equipped` put there.
            helper.assertTrue(stack.getMaxDamage() == player.getItemBySlot(slots[i]).getMaxDamage(),
                    "Haint and Ghost durability match");
            // The tint is compared against one fixed RGB value.
            helper.assertTrue(stack.get(DataComponents.DYED_COLOR).rgb() == 0x3AB3DA, "Light blue leather placeholder tint");
            helper.assertTrue(pieces[i].getMaterial().value().repairIngredient().get()
                    .test(new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get())), "Repairs with purified thread");

            var ingredients = new java.util.ArrayList<ItemStack>();
            // Flattens the three pattern rows in order into the nine-entry row-major list that
            // `CraftingInput.of(3, 3, …)` expects.
            for (var row : patterns[i]) for (var c : row.toCharArray())
                ingredients.add(c == 'E' ? new ItemStack(ModItems.PURIFIED_ECTOTHREAD.get()) : ItemStack.EMPTY);
            var input = CraftingInput.of(3, 3, ingredients);
            var recipe = helper.getLevel().getRecipeManager()
                    .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel()).orElseThrow();
            helper.assertTrue(recipe.value().assemble(input, helper.getLevel().registryAccess()).is(pieces[i]),
                    "Standard armor pattern produces Haint piece");
            // Each Haint piece replaces its Ghost counterpart, so when the loop ends the player
            // wears a full Haint set.
            player.setItemSlot(slots[i], stack);
        }
        // Needed so the armor value reflects the newly equipped Haint pieces, which must total 7.
        player.doTick();
        helper.assertTrue(player.getArmorValue() == 7 && GhostGarbPhasing.active(player),
                "Leather defense and full-set phasing");
        helper.assertFalse(player.hurt(player.damageSources().inFire(), 4.0F), "Normal damage immunity");
        // `apply` returning false means the haunt effect was refused for the full-set wearer.
        helper.assertFalse(HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true),
                "Negative haunt immunity");
        var ghost = ModEntities.GHOST.get().create(helper.getLevel());
        // A ghost mob's attack must still land even though ordinary fire just failed.
        helper.assertTrue(player.hurt(player.damageSources().mobAttack(ghost), 4.0F),
                "Intangible attacker still hurts wearer");
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        helper.assertFalse(GhostGarbPhasing.active(player), "Partial Haint set loses benefits");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void demi_tangible_weapon_damage_is_magic(GameTestHelper helper) {
        var attacker = helper.makeMockServerPlayerInLevel();
        // `attacker` is a plain mock player, and `target` wears a full Ghost set so it is
        // intangible.
        var target = equipped(helper);
        attacker.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        // A plain diamond sword gives a non-magic player-attack source, which is the baseline for
        // the component check below.
        helper.assertFalse(attacker.damageSources().playerAttack(attacker).is(Tags.DamageTypes.IS_MAGIC), "Ordinary weapon remains physical");
        // Setting the `DEMI_TANGIBLE` component on the held stack is the only change. After it,
        // the same `playerAttack` call must produce a magic-tagged source.
        attacker.getMainHandItem().set(ModDataComponents.DEMI_TANGIBLE.get(), true);
        var source = attacker.damageSources().playerAttack(attacker);
        // Both the source and its type holder are checked, so the magic tag must be on the damage
        // type itself.
        helper.assertTrue(source.is(Tags.DamageTypes.IS_MAGIC) && source.typeHolder().is(Tags.DamageTypes.IS_MAGIC),
                "Demi-tangible damage type carries standard magic tag");
        // Identity comparisons: the source must keep the same attacker object and the exact held
        // stack as its weapon.
        helper.assertTrue(source.getEntity() == attacker && source.getDirectEntity() == attacker && source.getWeaponItem() == attacker.getMainHandItem(),
                "Attacker and weapon attribution retained");
        helper.assertFalse(source.is(DamageTypeTags.BYPASSES_ARMOR), "Weapon still respects armor");
        helper.assertTrue(DemiTangibleDamage.canDamageIntangible(source), "Magical player weapon bypasses intangibility");

        var zombie = EntityType.ZOMBIE.create(helper.getLevel());
        // The zombie gets a copy of the stack, component included, to show that mob weapon attacks
        // follow the same rule.
        zombie.setItemSlot(EquipmentSlot.MAINHAND, attacker.getMainHandItem().copy());
        helper.assertTrue(zombie.damageSources().mobAttack(zombie).is(Tags.DamageTypes.IS_MAGIC), "Mob weapon damage is magic too");
        helper.assertTrue(target.hurt(zombie.damageSources().mobAttack(zombie), 4.0F), "Magical mob weapon hurts intangible garb wearer");
        // The Bloodstone sword carries no component, yet its attack source must still be magic.
        attacker.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BLOODSTONE_SWORD.get()));
        helper.assertTrue(attacker.damageSources().playerAttack(attacker).is(Tags.DamageTypes.IS_MAGIC),
                "Tagged Bloodstone weapon is magic");
        attacker.discard();
        target.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void garb_damage_and_set_rules(GameTestHelper helper) {
        var player = equipped(helper);
        helper.assertTrue(player.getArmorValue() == 7, "Full leather defense");
        // Fixed durability values for the four Ghost pieces, in helmet, chest, legs, boots order.
        helper.assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).getMaxDamage() == 165
                && player.getItemBySlot(EquipmentSlot.CHEST).getMaxDamage() == 240
                && player.getItemBySlot(EquipmentSlot.LEGS).getMaxDamage() == 225
                && player.getItemBySlot(EquipmentSlot.FEET).getMaxDamage() == 195, "Iron durability");
        var zombie = EntityType.ZOMBIE.create(helper.getLevel());
        var ghost = ModEntities.GHOST.get().create(helper.getLevel());
        // Zombie melee and fire are both refused, meaning `hurt` returns false while the full set
        // is worn.
        helper.assertFalse(player.hurt(player.damageSources().mobAttack(zombie), 4.0F), "Ordinary melee blocked");
        helper.assertFalse(player.hurt(player.damageSources().inFire(), 4.0F), "Ordinary environmental damage blocked");
        helper.assertTrue(player.hurt(player.damageSources().mobAttack(ghost), 4.0F), "Intangible attackers hurt garb wearers");
        // The ghost hit just started a hurt cooldown. Without this reset, the zombie hit below
        // would return false no matter what armor was worn.
        player.invulnerableTime = 0;
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        helper.assertFalse(GhostGarbPhasing.active(player), "Partial set has no intangibility");
        // With the helmet removed, the same zombie attack that was blocked earlier must now land.
        helper.assertTrue(player.hurt(player.damageSources().mobAttack(zombie), 4.0F), "Removing a piece restores normal damage");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void garb_phases_walls_but_keeps_floors_and_barriers(GameTestHelper helper) {
        var player = equipped(helper);
        var start = helper.absolutePos(new BlockPos(5, 2, 5));
        // Lays a 5x3 stone floor one block below the start. The loop uses relative coordinates,
        // offset so that relative x=5, z=5 lands on `start`.
        for (int x = 4; x <= 8; x++) for (int z = 4; z <= 6; z++)
            helper.getLevel().setBlock(new BlockPos(x + start.getX() - 5, start.getY() - 1, z + start.getZ() - 5),
                    Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.moveTo(start.getX() + 0.5, start.getY(), start.getZ() + 0.5, 0.0f, 0.0f);
        // The wall is two blocks high, so it covers both the feet and head heights of the adjacent
        // column.
        helper.getLevel().setBlock(start.east(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        helper.getLevel().setBlock(start.east().above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        var before = player.position();
        // Moving one block east and one down: phasing must let x advance the full 1.0 through the
        // wall, while the floor stops the drop so y is unchanged.
        player.move(MoverType.SELF, new Vec3(1.0, -1.0, 0.0));
        helper.assertTrue(Math.abs(player.getX() - before.x - 1.0) < 0.01 && Math.abs(player.getY() - before.y) < 0.01,
                "Wall phased while floor collision retained");

        // Spiritwood logs two blocks east of the start form a second two-high wall, which must
        // still block the wearer.
        helper.getLevel().setBlock(start.east(2), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), Block.UPDATE_ALL);
        helper.getLevel().setBlock(start.east(2).above(), ModBlocks.SPIRITWOOD_LOG.get().defaultBlockState(), Block.UPDATE_ALL);
        before = player.position();
        player.move(MoverType.SELF, new Vec3(2.0, 0.0, 0.0));
        // The player is now at the centre of the first wall block. Its hitbox edge is about 0.2
        // short of the logs, so a 2.0 push should gain only that much and stay well below 1.0.
        helper.assertTrue(player.getX() - before.x < 1.0, "Spectral-solid barrier blocks swept movement");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void garb_blocks_haunt_without_blocking_benefits(GameTestHelper helper) {
        var player = equipped(helper);
        // For the full-set wearer, slowness is refused while speed is applied. The wearer keeps
        // beneficial effects.
        helper.assertFalse(HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true), "Negative haunt blocked");
        helper.assertTrue(HauntProtection.apply(player, MobEffects.MOVEMENT_SPEED, 100, 0, false), "Beneficial effect allowed");
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        // With the helmet off, the same slowness request succeeds, so the player now carries
        // slowness and speed.
        helper.assertTrue(HauntProtection.apply(player, MobEffects.MOVEMENT_SLOWDOWN, 60, 1, true), "Incomplete set loses protection");
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.GHOST_GARB_HELMET.get()));
        // `clearNegative` is called directly after re-equipping. It must remove the slowness but
        // leave the speed effect.
        HauntProtection.clearNegative(player);
        helper.assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "Equipping cleans existing haunt-owned effects");
        helper.assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED), "Beneficial effect preserved");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void tagged_magic_bypasses_intangibility(GameTestHelper helper) {
        var player = equipped(helper);
        // The vanilla magic source must reach the full-set wearer.
        helper.assertTrue(player.hurt(player.damageSources().magic(), 4.0F), "Tagged magic damages Ghost's Garb wearer");
        // Reset after the magic hit, so the fire result below reflects immunity rather than hurt
        // cooldown.
        player.invulnerableTime = 0;
        helper.assertFalse(player.hurt(player.damageSources().inFire(), 4.0F), "Ordinary fire remains blocked");
        var ghost = ModEntities.GHOST.get().create(helper.getLevel());
        // The ghost mob must take the same magic source, which shows the exception also applies to
        // intangible mobs.
        helper.assertTrue(ghost.hurt(player.damageSources().magic(), 4.0F), "Same magic exception damages intangible mobs");
        // Each listed path under a foreign namespace must count as a magic tag.
        for (var name : new String[]{"magic", "magical", "is_magic", "is_magical", "damage/magical"}) {
            helper.assertTrue(DemiTangibleDamage.isMagicTag(ResourceLocation.fromNamespaceAndPath("example_mod", name)),
                    "Cross-mod magic tag recognized: " + name);
        }
        // "non_magical" contains "magical" yet must be rejected. Recognition is therefore stricter
        // than plain substring matching.
        helper.assertFalse(DemiTangibleDamage.isMagicTag(ResourceLocation.parse("example_mod:non_magical")),
                "Unrelated tag is not a bypass");
        player.discard();
        helper.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void all_garb_families_take_native_underwater_drowning_damage(GameTestHelper helper) {
        // One row per armor family, with pieces in the same helmet, chest, legs, boots order as
        // `slots`.
        var sets = new Item[][]{
                {ModItems.GHOST_GARB_HELMET.get(), ModItems.GHOST_GARB_CHESTPLATE.get(), ModItems.GHOST_GARB_LEGGINGS.get(), ModItems.GHOST_GARB_BOOTS.get()},
                {ModItems.HAINT_GARB_HELMET.get(), ModItems.HAINT_GARB_CHESTPLATE.get(), ModItems.HAINT_GARB_LEGGINGS.get(), ModItems.HAINT_GARB_BOOTS.get()},
                {ModItems.SPECTRALITE_HAINT_HELMET.get(), ModItems.SPECTRALITE_HAINT_CHESTPLATE.get(), ModItems.SPECTRALITE_HAINT_LEGGINGS.get(), ModItems.SPECTRALITE_HAINT_BOOTS.get()}
        };
        var slots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (var set : sets) {
            // Same setup as `equipped`, repeated per family so that each set is worn in full from
            // the first tick.
            var player = helper.makeMockServerPlayerInLevel();
            player.setGameMode(GameType.SURVIVAL);
            for (int i = 0; i < 4; i++) player.setItemSlot(slots[i], new ItemStack(set[i]));
            for (int i = 0; i < 61; i++) player.tick();
            player.doTick();

            var pos = helper.absolutePos(new BlockPos(5, 2, 5));
            // Water at feet and head height. The blocks are set again on each pass and stay in
            // place between iterations.
            helper.getLevel().setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            helper.getLevel().setBlock(pos.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            // This first `baseTick` refreshes the fluid state, so the following `isEyeInFluid`
            // check sees the water.
            player.baseTick();
            helper.assertTrue(player.isEyeInFluid(FluidTags.WATER), "Test player is genuinely submerged");
            // Same drowning trace as the wall test: -19 becomes -20 on the next tick, which resets
            // air to 0 and deals 2 damage.
            player.setAirSupply(-19);
            player.invulnerableTime = 0;
            float health = player.getHealth();
            player.baseTick();
            helper.assertTrue(player.getAirSupply() == 0 && player.getHealth() == health - 2.0F,
                    "Every full garb family takes normal one-heart drowning damage");
            player.invulnerableTime = 0;
            // Reset again so that a false result from the generic hit means immunity, not the
            // cooldown left by the drowning hit.
            helper.assertFalse(player.hurt(player.damageSources().generic(), 2.0F), "Ordinary damage immunity remains intact");
            // Each family's player is discarded before the next one is created in the same water.
            player.discard();
        }
        helper.succeed();
    }
}
