/*
 * Game tests for the Mortal Golem construct. They cover building a bone-and-flesh frame, forming a
 * golem from the frame and a head block, awakening by Haunt or by a regeneration splash potion,
 * how health and damage scale with flesh tier, targeting rules, repair, the lure goal, and a
 * canceled spawn. The helper base prepares a cleared frame that most tests start from, and splash
 * simulates a potion hitting a head block. Each test builds its own entities, checks them,
 * discards them and calls succeed. Global state changed by a test, such as day time and the event
 * bus, is put back in a finally block.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.MortalGolemBaseBlock;
import com.meldevel.mortalexpansion.blockentity.MortalGolemBaseBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.GhostEntity;
import com.meldevel.mortalexpansion.entity.mob.MortalGolemEntity;
import com.meldevel.mortalexpansion.guide.EctceteraResearchMap;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.MortalGolemFormation;
import com.meldevel.mortalexpansion.haunt.WispLanternConversion;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModEntities;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
@GameTestHolder("mortal_expansion")
public final class MortalGolemGameTests {
    /**
     * Builds a frame at relative (5,2,5) holding the given flesh and returns its block entity. The
     * cast assumes the base block always creates a MortalGolemBaseBlockEntity, and callers read
     * flesh and removal state from the returned object.
     */
    private static MortalGolemBaseBlockEntity base(GameTestHelper h, int flesh) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        // betweenClosed is inclusive, so this clears a 5 by 4 by 5 box of 100 blocks. The box
        // covers the frame cell, the head cell above it and the headroom cell above that, so
        // leftover template blocks cannot block or fake a build.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 3, 2))) {
            h.getLevel().setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        h.getLevel().setBlock(pos, ModBlocks.MORTAL_GOLEM_BASE.get().defaultBlockState(), Block.UPDATE_ALL);
        MortalGolemBaseBlockEntity base = (MortalGolemBaseBlockEntity) h.getLevel().getBlockEntity(pos);
        // Tests pass 15, 48 or 64 here; 15 is one short of the 16 that every formation path below
        // requires.
        base.addFlesh(flesh);
        return base;
    }

    @GameTest(template = "deferred_items_test")
    public static void flesh_applies_one_at_a_time_preserves_axis_caps_and_survives_save(GameTestHelper h) {
        // The mock player is in survival mode, so held stacks really shrink and the count
        // assertions can detect consumed flesh.
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setGameMode(GameType.SURVIVAL);
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        p.setPos(pos.getCenter().add(8.0, 0.0, 0.0));
        // The bone block starts on the X axis so the loop can check that the frame keeps that
        // orientation after it converts.
        h.getLevel().setBlock(
                pos,
                Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X),
                Block.UPDATE_ALL);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 64));

        // Sixty-four right-clicks go through the event bus. After the first post, the cast below
        // needs the bone block to have become a frame block entity, so conversion and the first
        // flesh happen on the same use.
        for (int flesh = 1; flesh <= 64; flesh++) {
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(
                    p,
                    InteractionHand.MAIN_HAND,
                    pos,
                    new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
            NeoForge.EVENT_BUS.post(event);
            MortalGolemBaseBlockEntity frame = (MortalGolemBaseBlockEntity) h.getLevel().getBlockEntity(pos);
            // The event must be canceled, and after use n the frame holds n flesh while the stack
            // holds 64 - n, so each click moves exactly one item.
            h.assertTrue(event.isCanceled() && frame.flesh() == flesh
                            && p.getMainHandItem().getCount() == 64 - flesh,
                    "Each use adds and consumes exactly one flesh");
            // The visible stage is integer flesh / 16. For example, 15 gives stage 0, 16 gives 1,
            // 47 gives 2 and 64 gives 4. The X axis set above must survive every stage change.
            h.assertTrue(frame.getBlockState().getValue(MortalGolemBaseBlock.FLESH_STAGE) == flesh / 16
                            && frame.getBlockState().getValue(MortalGolemBaseBlock.AXIS) == Direction.Axis.X,
                    "Visible stages retain original bone orientation");
        }
        // The frame is now full at 64. applyFlesh is called directly instead of through the bus,
        // to show a full frame leaves a fresh stack of 8 untouched.
        MortalGolemBaseBlockEntity frame = (MortalGolemBaseBlockEntity) h.getLevel().getBlockEntity(pos);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 8));
        MortalGolemFormation.applyFlesh(new PlayerInteractEvent.RightClickBlock(
                p, InteractionHand.MAIN_HAND, pos, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false)
        ));
        h.assertTrue(frame.flesh() == 64 && p.getMainHandItem().getCount() == 8,
                "Full frame never wastes flesh");
        // A new block entity with the same position and state, loaded from saveWithoutMetadata,
        // stands in for a chunk save and reload. The registry access is needed by both halves of
        // the round trip.
        MortalGolemBaseBlockEntity restored =
                new MortalGolemBaseBlockEntity(pos, frame.getBlockState());
        restored.loadAdditional(
                frame.saveWithoutMetadata(h.getLevel().registryAccess()),
                h.getLevel().registryAccess());
        h.assertTrue(restored.flesh() == 64, "Applied flesh persists through save/load");
        p.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void incomplete_or_blocked_frames_keep_resources_then_placed_head_forms_once(GameTestHelper h) {
        // The frame starts with 15 flesh, one below the formation threshold.
        MortalGolemBaseBlockEntity frame = base(h, 15);
        BlockPos pos = frame.getBlockPos();
        BlockPos head = pos.above();

        // setBlock does not run the block's placement hook, so formation is tried by hand with
        // tryForm.
        h.getLevel().setBlock(head, ModBlocks.WISP_O_LANTERN.get().defaultBlockState(),
                Block.UPDATE_ALL);
        h.assertFalse(MortalGolemFormation.tryForm(h.getLevel(), head),
                "Less than sixteen flesh cannot form");
        // Flesh is now 16, enough to form, but stone two cells above the frame fills the headroom
        // so the build is blocked for a different reason.
        frame.addFlesh(1);
        h.getLevel().setBlock(head.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        h.assertFalse(MortalGolemFormation.tryForm(h.getLevel(), head),
                "Blocked headroom cannot form");
        // Both failed attempts must leave the 16 flesh and the lantern block in place.
        h.assertTrue(frame.flesh() == 16
                        && h.getLevel().getBlockState(head).is(ModBlocks.WISP_O_LANTERN.get()),
                "Blocked construction consumes neither component");

        // Clearing the headroom and calling setPlacedBy with a null placer acts like a player
        // placing the head. The assertions below require that this alone forms the golem.
        h.getLevel().setBlock(head.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ModBlocks.WISP_O_LANTERN.get().setPlacedBy(
                h.getLevel(), head, h.getLevel().getBlockState(head), null,
                new ItemStack(ModItems.WISP_O_LANTERN.get()));
        // A box of the frame cell grown by 4 in every direction catches the golem wherever it
        // spawns near the build.
        List<MortalGolemEntity> golems = h.getLevel().getEntitiesOfClass(
                MortalGolemEntity.class, new AABB(pos).inflate(4.0));
        h.assertTrue(golems.size() == 1 && golems.getFirst().flesh() == 16
                        && h.getLevel().getBlockState(pos).isAir()
                        && h.getLevel().getBlockState(head).isAir(),
                "A placed head consumes both blocks for one golem");
        // Frame and head are both air now, so a second tryForm has nothing to consume and must
        // fail rather than spawn a second golem.
        h.assertFalse(MortalGolemFormation.tryForm(h.getLevel(), head),
                "A consumed build cannot duplicate");
        golems.forEach(Entity::discard);
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void natural_wisp_awakening_creates_the_selected_flesh_tier_and_keeps_conversion_cost(
            GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Day time is saved before the test changes it, because the level is shared, and it is
        // restored in the finally block.
        long time = level.getDayTime();
        try {
            MortalGolemBaseBlockEntity frame = base(h, 48);
            BlockPos head = frame.getBlockPos().above();
            // 18000 is midnight on the vanilla day clock. The natural awakening is checked at this
            // time with a Haunt value of 20 on the head cell.
            level.setDayTime(18_000L);
            HauntManager.setValue(level, head, 20);
            level.setBlock(head, Blocks.CARVED_PUMPKIN.defaultBlockState(),
                    Block.UPDATE_ALL);
            // convert turns the carved pumpkin above a 48-flesh frame into a golem.
            h.assertTrue(WispLanternConversion.convert(level, head),
                    "Natural pumpkin awakening succeeds above the frame");
            List<MortalGolemEntity> golems = level.getEntitiesOfClass(
                    MortalGolemEntity.class, new AABB(frame.getBlockPos()).inflate(4.0));
            // The tier is 48 / 16 = 3. The Haunt value must drop from 20 to 19, so the awakening
            // costs exactly one point.
            h.assertTrue(golems.size() == 1 && golems.getFirst().flesh() == 48
                            && golems.getFirst().fleshTier() == 3
                            && HauntManager.getValue(level, head) == 19,
                    "Natural formation preserves the flesh tier and pays the existing single Haunt point");
            golems.forEach(Entity::discard);
        } finally {
            level.setDayTime(time);
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void all_four_entity_stages_persist_and_only_smiteable_targets_are_attacked(GameTestHelper h) {
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        // Tiers 1 to 4 use 16, 32, 48 and 64 flesh.
        for (int tier = 1; tier <= 4; tier++) {
            MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
            golem.setFlesh(tier * 16);
            golem.setTarget(player);
            // setTarget on a player must be refused, and doHurtTarget on the player must report no
            // hit.
            h.assertTrue(golem.getTarget() == null && !golem.doHurtTarget(player),
                    "Construct cannot target or damage a player");
            // Attack damage is 15 × (tier + 1) / 4: 7.5, 11.25, 15 and 18.75 for tiers 1 to 4. The
            // top value is 1.25 × 15.
            h.assertTrue(golem.getAttributeValue(Attributes.ATTACK_DAMAGE) == 15.0 * (tier + 1) / 4.0,
                    "Damage scales in quarter steps to 1.25 times Iron Golem strength");
            // Max health is 25 per tier, from 25 up to 100. Current health must match it right
            // after setFlesh.
            h.assertTrue(golem.getMaxHealth() == tier * 25 && golem.getHealth() == tier * 25,
                    "Flesh tiers scale health equally before and after formation");
            Zombie zombie = EntityType.ZOMBIE.create(h.getLevel());
            Cow cow = EntityType.COW.create(h.getLevel());
            // A zombie is accepted as a target and a cow is rejected, which shows the filter works
            // by mob kind and not by hostility alone.
            golem.setTarget(zombie);
            h.assertTrue(golem.getTarget() == zombie, "Smiteable mobs are valid targets");
            golem.setTarget(cow);
            h.assertTrue(golem.getTarget() == null && !golem.doHurtTarget(cow),
                    "Other mobs remain safe");
            zombie.discard();
            cow.discard();
            // Health is set below max, to 10 per tier, so the save round trip checks current
            // health apart from max health.
            golem.setHealth(tier * 10);
            CompoundTag data = new CompoundTag();
            golem.addAdditionalSaveData(data);
            // A fresh golem loads the saved tag. It must come back with the same flesh and tier,
            // with persistence required and with both health values.
            MortalGolemEntity copy = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
            copy.readAdditionalSaveData(data);
            h.assertTrue(copy.flesh() == tier * 16 && copy.fleshTier() == tier
                            && copy.isPersistenceRequired() && copy.getHealth() == tier * 10
                            && copy.getMaxHealth() == tier * 25,
                    "All flesh appearances survive entity save/load");
            golem.discard();
            copy.discard();
        }
        // orElseThrow fails the test if the chapter is missing from nodes(3). The entry must hang
        // under "sanctified" and unlock with arguments (3, 0), but not with (2, 127).
        EctceteraResearchMap.Node node = EctceteraResearchMap.nodes(3).stream()
                .filter(n -> n.chapter().key().equals("mortal_golem"))
                .findFirst().orElseThrow();
        h.assertTrue(node.parent().equals("sanctified")
                        && EctceteraResearchMap.unlocked("mortal_golem", 3, 0)
                        && !EctceteraResearchMap.unlocked("mortal_golem", 2, 127),
                "Entry is on the Purified tab without an extra secret gate");
        player.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void flesh_repairs_scale_and_spawned_upgrades_match_construction(GameTestHelper h) {
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        for (int tier = 1; tier <= 4; tier++) {
            MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
            // Each tier is brought down to 1 health so that neither feeding nor regeneration below
            // can hit the max-health cap.
            golem.setFlesh(tier * 16);
            golem.setHealth(1.0F);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 2));
            // One rotten flesh heals max health / 16, which is tier × 25 / 16: 1.5625 at tier 1
            // and 6.25 at tier 4. It uses one of the two items and leaves the stored flesh
            // unchanged.
            golem.mobInteract(player, InteractionHand.MAIN_HAND);
            h.assertTrue(Math.abs(golem.getHealth() - (1.0F + tier * 25 / 16.0F)) < 0.001
                            && player.getMainHandItem().getCount() == 1 && golem.flesh() == tier * 16,
                    "Damaged golems repair without increasing flesh at every tier");
            // Supernatural is the tier below Dead Rising here, and repairFromHaunt must do nothing
            // at it.
            HauntManager.setTier(h.getLevel(), golem.blockPosition(), HauntTier.SUPERNATURAL);
            float before = golem.getHealth();
            golem.repairFromHaunt();
            h.assertTrue(golem.getHealth() == before, "Below Dead Rising has no automatic repair");
            HauntManager.setTier(h.getLevel(), golem.blockPosition(), HauntTier.DEAD_RISING);
            // tickCount is forced to 99 and then 100, so the 100-tick (five-second) regeneration
            // schedule is hit exactly, without waiting real ticks.
            golem.tickCount = 99;
            golem.aiStep();
            h.assertTrue(golem.getHealth() == before, "Regeneration waits for its five-second interval");
            golem.tickCount = 100;
            golem.aiStep();
            // The gain at tick 100 is one percent of max health, tier × 25 / 100 = tier × 0.25.
            // That is 0.25 at tier 1 and 1.0 at tier 4.
            h.assertTrue(Math.abs(golem.getHealth() - before - tier * 0.25F) < 0.001,
                    "Dead Rising restores one percent at the scheduled interval");
            golem.discard();
        }

        // A newly created golem holds 16 flesh, as the lure test also checks. The 48 feedings from
        // 17 to 64 should therefore raise it to 64 one item at a time.
        MortalGolemEntity fed = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ROTTEN_FLESH, 64));
        for (int i = 17; i <= 64; i++) {
            fed.mobInteract(player, InteractionHand.MAIN_HAND);
        }
        // The built golem gets all 64 flesh at once. Equal max and current health show that
        // feeding after awakening and building before it reach the same state.
        MortalGolemEntity built = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
        built.setFlesh(64);
        h.assertTrue(fed.flesh() == 64 && fed.getMaxHealth() == built.getMaxHealth()
                        && fed.getHealth() == built.getHealth(),
                "Feeding an awakened golem reaches the same tier and health as preparing all flesh before awakening");
        int remaining = player.getMainHandItem().getCount();
        // At full health and full flesh, a further feeding must leave the stack count unchanged.
        fed.mobInteract(player, InteractionHand.MAIN_HAND);
        h.assertTrue(player.getMainHandItem().getCount() == remaining,
                "Full-health tier-four golems consume no flesh");
        fed.discard();
        built.discard();
        player.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void spiders_creepers_and_endermen_ignore_golems_but_not_other_targets(GameTestHelper h) {
        MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
        Cow cow = EntityType.COW.create(h.getLevel());
        // Each of these monster kinds must still accept an ordinary target such as the cow, but
        // must drop the golem as a target.
        for (EntityType<? extends Monster> type : List.of(
                EntityType.SPIDER, EntityType.CAVE_SPIDER, EntityType.CREEPER, EntityType.ENDERMAN)) {
            Monster mob = type.create(h.getLevel());
            mob.setTarget(cow);
            h.assertTrue(mob.getTarget() == cow, "Other targets remain available");
            mob.setTarget(golem);
            h.assertTrue(mob.getTarget() == null,
                    "Excluded mob family cannot target a Mortal Golem");
            mob.discard();
        }
        Zombie zombie = EntityType.ZOMBIE.create(h.getLevel());
        zombie.setTarget(golem);
        h.assertTrue(zombie.getTarget() == golem, "Smiteable mobs can fight back");
        float before = zombie.getHealth();
        // The zombie loses health, which shows the golem's melee is applied and not only accepted
        // as a target.
        golem.doHurtTarget(zombie);
        h.assertTrue(zombie.getHealth() < before,
                "Golem attacks deal real damage to Smite-sensitive enemies");

        GhostEntity ghost = ModEntities.GHOST.get().create(h.getLevel());
        IronGolem ordinary = EntityType.IRON_GOLEM.create(h.getLevel());
        float ghostHealth = ghost.getHealth();
        // An ordinary iron golem's hit leaves the ghost at full health. This gives the baseline
        // for the Mortal Golem's hit below.
        ordinary.doHurtTarget(ghost);
        h.assertTrue(ghost.getHealth() == ghostHealth,
                "Ordinary golem attacks remain blocked by intangibility");
        golem.setTarget(ghost);
        h.assertTrue(golem.getTarget() == ghost, "Intangible mobs are valid targets");
        // The golem's melee source must carry the magic damage tag and still name the golem as
        // attacker. The ghost test relies on that source getting past the ghost's immunity.
        DamageSource source = golem.damageSources().mobAttack(golem);
        h.assertTrue(source.is(Tags.DamageTypes.IS_MAGIC) && source.getEntity() == golem,
                "Mortal Golem melee is magic and retains attacker attribution");
        golem.doHurtTarget(ghost);
        h.assertTrue(ghost.getHealth() < ghostHealth,
                "Mortal Golem attacks damage intangible ghosts");
        // Ghasts are not sensitive to Smite, yet canAttackType must allow them, so being
        // intangible is enough on its own to be a valid target.
        h.assertTrue(golem.canAttackType(EntityType.GHAST),
                "Intangible targets need not also be Smite-sensitive");
        ghost.discard();
        ordinary.discard();
        zombie.discard();
        golem.discard();
        cow.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void lure_items_in_either_hand_activate_registered_follow_goal_without_consumption(
            GameTestHelper h) {
        ServerPlayer player = h.makeMockServerPlayerInLevel();
        BlockPos origin = h.absolutePos(new BlockPos(5, 2, 5));
        // The player stands four blocks east of the golem's spawn point, at the same height.
        player.setPos(origin.getCenter().add(4.0, 0.0, 0.0));
        // Four lure items times two hands gives eight cases. Each case gets a fresh golem so goal
        // state cannot carry over.
        for (Item item : List.of(Items.ROTTEN_FLESH, Items.BONE, ModItems.RAW_ECTOPLASM.get(),
                ModItems.PURE_ECTOPLASM.get())) {
            for (InteractionHand hand : InteractionHand.values()) {
                MortalGolemEntity golem = ModEntities.MORTAL_GOLEM.get().create(h.getLevel());
                golem.setPos(origin.getCenter());
                // Both hands are emptied first, so a lure left in the other hand by an earlier
                // case cannot satisfy canUse.
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                // The first TemptGoal in the goal selector is taken. orElseThrow fails the test if
                // the golem registered none.
                TemptGoal goal = golem.goalSelector.getAvailableGoals().stream()
                        .map(WrappedGoal::getGoal)
                        .filter(TemptGoal.class::isInstance)
                        .map(TemptGoal.class::cast)
                        .findFirst().orElseThrow();
                player.setItemInHand(hand, new ItemStack(Items.STICK));
                h.assertFalse(goal.canUse(), "Ordinary held items do not lure the golem");
                // The stick is swapped for three of the lure item. canUse must change from false
                // to true with only the held item changed.
                player.setItemInHand(hand, new ItemStack(item, 3));
                h.assertTrue(goal.canUse(), "Each configured item lures from either hand");
                // After start and one tick, the goal is running and the stack still holds 3, so
                // following never eats the lure.
                goal.start();
                goal.tick();
                h.assertTrue(goal.isRunning() && player.getItemInHand(hand).getCount() == 3
                                && golem.flesh() == 16,
                        "Following neither consumes the lure nor changes flesh");
                goal.stop();
                golem.discard();
            }
        }
        player.discard();
        h.succeed();
    }

    /**
     * Simulates a thrown potion hitting the head cell. A ThrownPotion carrying the given potion is
     * built at the cell's centre and a ProjectileImpactEvent against that block is posted straight
     * to the bus. Only the listeners run; the projectile never flies.
     */
    private static void splash(
            GameTestHelper h, BlockPos head, Holder<Potion> type, Item item, boolean canceled) {
        ThrownPotion potion = new ThrownPotion(
                h.getLevel(), head.getX() + 0.5, head.getY() + 0.5, head.getZ() + 0.5);
        ItemStack stack = new ItemStack(item);
        // The potion type lives in the POTION_CONTENTS component, so the item passed in (splash or
        // lingering) and the effect can be varied separately.
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(type));
        potion.setItem(stack);
        ProjectileImpactEvent event = new ProjectileImpactEvent(
                potion, new BlockHitResult(head.getCenter(), Direction.UP, head, false));
        // Callers can post the event already canceled, to check that a canceled impact does not
        // form a golem.
        event.setCanceled(canceled);
        NeoForge.EVENT_BUS.post(event);
        potion.discard();
    }

    @GameTest(template = "deferred_items_test")
    public static void regeneration_splash_awakens_carved_frames_and_rejected_builds_keep_components(
            GameTestHelper h) {
        // The splash test starts from a frame holding 15 flesh, one short of 16.
        MortalGolemBaseBlockEntity frame = base(h, 15);
        BlockPos head = frame.getBlockPos().above();
        h.getLevel().setBlock(head, Blocks.CARVED_PUMPKIN.defaultBlockState(), Block.UPDATE_ALL);
        splash(h, head, Potions.REGENERATION, Items.SPLASH_POTION, false);
        h.assertTrue(frame.flesh() == 15
                        && h.getLevel().getBlockState(head).is(Blocks.CARVED_PUMPKIN),
                "Incomplete frames cannot awaken");
        // Adding 17 brings the frame to 32 flesh, which is tier 2.
        frame.addFlesh(17);

        // The wrong effect, a lingering bottle and a canceled impact are each tried once. None of
        // them may remove the frame.
        splash(h, head, Potions.HEALING, Items.SPLASH_POTION, false);
        splash(h, head, Potions.REGENERATION, Items.LINGERING_POTION, false);
        splash(h, head, Potions.REGENERATION, Items.SPLASH_POTION, true);
        h.assertTrue(!frame.isRemoved(), "Other effects, lingering potions and canceled impacts leave the build alone");

        // With stone in the headroom, a valid regeneration splash must keep all 32 flesh and the
        // pumpkin.
        h.getLevel().setBlock(head.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        splash(h, head, Potions.REGENERATION, Items.SPLASH_POTION, false);
        h.assertTrue(frame.flesh() == 32
                        && h.getLevel().getBlockState(head).is(Blocks.CARVED_PUMPKIN),
                "Obstructed splash formation preserves flesh and pumpkin");

        h.getLevel().setBlock(head.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The Void Haunt tier and the long regeneration variant check that any regeneration potion
        // works and that no Haunt is needed.
        HauntManager.setTier(h.getLevel(), head, HauntTier.VOID);
        splash(h, head, Potions.LONG_REGENERATION, Items.SPLASH_POTION, false);
        List<MortalGolemEntity> golems = h.getLevel().getEntitiesOfClass(
                MortalGolemEntity.class, new AABB(head).inflate(4.0));
        // Tier 2 gives 50 health. Both blocks become air and the Haunt tier stays Void, so unlike
        // natural awakening this path takes no Haunt point.
        h.assertTrue(golems.size() == 1 && golems.getFirst().flesh() == 32
                        && golems.getFirst().getHealth() == 50.0F
                        && h.getLevel().getBlockState(head).isAir()
                        && h.getLevel().getBlockState(head.below()).isAir()
                        && HauntManager.getTier(h.getLevel(), head) == HauntTier.VOID,
                "Regeneration forms exactly one selected-tier golem without a Haunt requirement or cost");
        golems.forEach(Entity::discard);
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void canceled_entity_spawn_leaves_the_complete_build_intact(GameTestHelper h) {
        MortalGolemBaseBlockEntity frame = base(h, 64);
        BlockPos head = frame.getBlockPos().above();
        h.getLevel().setBlock(head, ModBlocks.WISP_O_LANTERN.get().defaultBlockState(),
                Block.UPDATE_ALL);
        // Cancels only Mortal Golem join events, so any other entity that spawns during the test
        // is unaffected.
        Consumer<EntityJoinLevelEvent> cancel = event -> {
            if (event.getEntity() instanceof MortalGolemEntity) {
                event.setCanceled(true);
            }
        };
        NeoForge.EVENT_BUS.addListener(cancel);
        try {
            // tryForm must report failure when the spawn is rejected. The following check shows
            // the 64 flesh, the lantern and the frame block entity were not consumed before the
            // spawn was attempted.
            h.assertFalse(MortalGolemFormation.tryForm(h.getLevel(), head),
                    "Canceled spawn cannot consume the build");
            h.assertTrue(frame.flesh() == 64
                            && h.getLevel().getBlockState(head).is(ModBlocks.WISP_O_LANTERN.get())
                            && !frame.isRemoved(),
                    "All flesh and both blocks remain available after rejection");
        } finally {
            // The listener is on the global bus, so unregister is called in finally whether or not
            // an assertion throws.
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        h.succeed();
    }

}
