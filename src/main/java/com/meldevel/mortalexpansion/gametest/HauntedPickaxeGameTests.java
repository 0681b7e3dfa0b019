/*
 * Game tests for the two haunted pickaxes and the chunk Haunt values they draw on. They check that
 * mining speed grows with wear, and that repair follows a per-tier tick clock. They check that
 * each repair withdraws one hundredth of chunk Haunt, and that fractional Haunt survives
 * whole-point changes, clamping and chunk save/load. The last test round-trips the EMF reader and
 * the pickaxe stacks through the JSON and network codecs. Each test builds its stacks fresh but
 * works on the chunk at relative (5, 2, 5), so its Haunt value is set explicitly before use.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.haunt.EmfScale;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.HauntTier;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.item.EmfReaderItem;
import com.meldevel.mortalexpansion.item.HauntedPickaxeItem;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModDataComponents;
import com.meldevel.mortalexpansion.registry.ModItems;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class HauntedPickaxeGameTests {
    @GameTest(template = "deferred_items_test")
    public static void both_pickaxes_gain_wear_speed_only_on_pickaxe_materials(GameTestHelper h) {
        // Both pickaxe items must follow the same wear-to-speed curve, so every assertion below
        // runs once per item.
        for (Item item : new Item[]{ModItems.BLOODSTONE_PICKAXE.get(), ModItems.SPECTRALITE_PICKAXE.get()}) {
            ItemStack stack = new ItemStack(item);
            // Stone is the baseline pickaxe material at zero damage; dirt is recorded before any
            // damage so it can later be compared for exact equality.
            float full = stack.getDestroySpeed(Blocks.STONE.defaultBlockState());
            float dirt = stack.getDestroySpeed(Blocks.DIRT.defaultBlockState());
            h.assertTrue(full > 1.0F, "Original tier mining speed remains");
            // Half of max damage should give 1.5 times the base speed. With a base of 8.0, the
            // window is 11.92 to 12.08, which allows for float rounding.
            stack.setDamageValue(stack.getMaxDamage() / 2);
            float half = stack.getDestroySpeed(Blocks.STONE.defaultBlockState());
            h.assertTrue(half > full * 1.49 && half <= full * 1.51, "Half wear gives roughly 1.5 times base speed");
            // One below max damage is the most wear a stack can carry, so the speed must sit just
            // under the 2x ceiling and never above it.
            stack.setDamageValue(stack.getMaxDamage() - 1);
            float worn = stack.getDestroySpeed(Blocks.STONE.defaultBlockState());
            h.assertTrue(worn > half && worn <= full * 2.0F && worn > full * 1.99,
                "Nearly broken pickaxe approaches the bounded two-times boost");
            // Dirt speed must be unchanged at full wear, so the boost applies only where the tool
            // already counts as correct.
            h.assertTrue(stack.getDestroySpeed(Blocks.DIRT.defaultBlockState()) == dirt,
                "Wrong-tool materials do not receive the pickaxe boost");
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void repair_intervals_scale_and_each_activation_costs_one_hundredth(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        // The value starts at 1201, so the first non-void tier must repair within 1200 ticks; the
        // void test below relies on a 1200-tick gap being enough.
        int previous = 1201;
        // Tiers are visited in declaration order, and each later tier must have a strictly shorter
        // interval than the one before.
        for (HauntTier tier : HauntTier.values()) {
            int interval = HauntedPickaxeItem.repairInterval(tier);
            if (tier.id() == 0) {
                h.assertTrue(interval == 0, "Void disables repair");
                continue;
            }
            h.assertTrue(interval < previous, "Higher tiers repair more frequently");
            previous = interval;
            for (Item item : new Item[]{ModItems.BLOODSTONE_PICKAXE.get(), ModItems.SPECTRALITE_PICKAXE.get()}) {
                // The tier is reset for every item, so the hundredth withdrawn by the previous
                // item cannot push the chunk into a lower tier.
                HauntManager.setTier(h.getLevel(), pos, tier);
                int before = HauntManager.getHundredths(h.getLevel(), pos);
                ItemStack stack = new ItemStack(item);
                stack.setDamageValue(10);
                // A call at game time 0 only records the clock on the stack; damage and Haunt stay
                // untouched.
                h.assertFalse(HauntedPickaxeItem.repair(stack, h.getLevel(), pos, 0L),
                    "First exposure initializes clock, not a free repair");
                // One tick short of the interval since the recorded time must still refuse.
                h.assertFalse(HauntedPickaxeItem.repair(stack, h.getLevel(), pos, interval - 1L),
                    "Repair waits for the tier interval");
                h.assertTrue(HauntedPickaxeItem.repair(stack, h.getLevel(), pos, interval), "Due activation repairs");
                // Damage 10 becomes 9, and the chunk total drops by exactly one hundredth.
                h.assertTrue(stack.getDamageValue() == 9
                    && HauntManager.getHundredths(h.getLevel(), pos) == before - 1,
                    "Exactly one durability and 0.01 Haunt per activation");
                // A second call at the same game time must refuse, because the previous success
                // reset the clock to that time.
                h.assertFalse(HauntedPickaxeItem.repair(stack, h.getLevel(), pos, interval),
                    "Moving the stack cannot double repair in the same tick");
            }
        }
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void void_boundary_stops_repairs_and_full_tools_cost_nothing(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        ItemStack stack = new ItemStack(ModItems.BLOODSTONE_PICKAXE.get());
        stack.setDamageValue(4);
        // 10 whole points is 1000 hundredths, the lowest value that still holds a non-void tier.
        HauntManager.setValue(h.getLevel(), pos, 10);
        // This primes the clock at time 0, so the call at 1200 is the first due activation.
        HauntedPickaxeItem.repair(stack, h.getLevel(), pos, 0L);
        h.assertTrue(HauntedPickaxeItem.repair(stack, h.getLevel(), pos, 1_200L),
            "Natural boundary can pay its last activation");
        // The payment leaves 999 hundredths (9.99), which falls below the boundary into VOID even
        // though low-tier points remain.
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 999
            && HauntManager.getTier(h.getLevel(), pos) == HauntTier.VOID,
            "Fractional withdrawal crosses the named tier exactly");
        // Damage stays at 3 from the single earlier repair, so VOID refuses even after another
        // full interval.
        h.assertTrue(!HauntedPickaxeItem.repair(stack, h.getLevel(), pos, 2_400L) && stack.getDamageValue() == 3,
            "Void never repairs despite retaining low-tier points");

        HauntManager.setValue(h.getLevel(), pos, 20);
        stack.setDamageValue(0);
        // Repair is refused at zero damage and the chunk keeps exactly 2000 hundredths, so Haunt
        // is charged only when durability is restored.
        h.assertTrue(!HauntedPickaxeItem.repair(stack, h.getLevel(), pos, 3_000L)
            && HauntManager.getHundredths(h.getLevel(), pos) == 2_000,
            "Full durability costs no Haunt");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void carried_and_dropped_repairs_use_local_chunk_not_personal_haunt(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setPos(pos.getCenter());
        // Personal Haunt is set to a different value (40) from chunk Haunt (17), so the final
        // check can tell which pool paid.
        PlayerHauntManager.setValue(p, 40);
        HauntManager.setValue(h.getLevel(), pos, 17);
        // The overworld game time is the clock that repair compares against, so the stored time is
        // backdated relative to it.
        long now = h.getLevel().getServer().overworld().getGameTime();
        ItemStack stack = new ItemStack(ModItems.SPECTRALITE_PICKAXE.get());
        stack.setDamageValue(4);
        // Backdating the repair time by 1200 ticks makes the first tick due at once, with no
        // separate priming call.
        stack.set(ModDataComponents.PICKAXE_REPAIR_TIME.get(), now - 1_200L);
        // Slot 10 matches the slot index passed to inventoryTick below.
        p.getInventory().setItem(10, stack);

        stack.getItem().inventoryTick(stack, h.getLevel(), p, 10, false);
        // The chunk goes from 1700 to 1699 hundredths, so the carried repair was paid from the
        // chunk the player stands in.
        h.assertTrue(stack.getDamageValue() == 3
            && HauntManager.getHundredths(h.getLevel(), pos) == 1_699,
            "Inventory storage repairs against current chunk");

        ItemStack dropped = new ItemStack(ModItems.BLOODSTONE_PICKAXE.get());
        dropped.setDamageValue(4);
        dropped.set(ModDataComponents.PICKAXE_REPAIR_TIME.get(), now - 1_200L);
        // The entity is placed inside the same chunk, so this withdrawal takes the chunk from 1699
        // to 1698.
        ItemEntity entity = new ItemEntity(h.getLevel(), pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, dropped);
        ((HauntedPickaxeItem) dropped.getItem()).onEntityItemUpdate(dropped, entity);
        // The check reads the entity's own stack, not the local reference, to prove the change is
        // what the entity carries.
        h.assertTrue(entity.getItem().getDamageValue() == 3
            && HauntManager.getHundredths(h.getLevel(), pos) == 1_698,
            "Dropped item repairs and updates its visible stack");
        h.assertTrue(PlayerHauntManager.getValue(p) == 40, "Personal exposure is not consumed");
        // Discarding both entities keeps them from leaking into other tests that share the
        // template.
        p.discard();
        entity.discard();
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void chunk_fractions_persist_and_whole_point_changes_preserve_them(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        LevelChunk chunk = h.getLevel().getChunkAt(pos);
        // A fresh holder on the chunk with no fraction written reads 0, which stands in for chunks
        // saved before fractions existed.
        h.assertTrue(new AttachmentHolder.AsField(chunk).getData(ModAttachments.HAUNT_FRACTION) == 0,
            "Older chunk data defaults to zero fraction");

        // Steps: 2000, then 1999 after one hundredth, then 2099 after one whole point; the .99
        // carries through.
        HauntManager.setValue(h.getLevel(), pos, 20);
        HauntManager.addHundredths(h.getLevel(), pos, -1);
        HauntManager.addPoints(h.getLevel(), pos, 1);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 2_099,
            "Whole-point additions preserve the fraction");
        HauntManager.addPoints(h.getLevel(), pos, -1);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 1_999,
            "Whole-point withdrawal preserves the fraction");

        // A separate holder filled from the chunk's serialized NBT shows what a reload would
        // contain.
        AttachmentHolder.AsField restored = new AttachmentHolder.AsField(chunk);
        restored.deserializeInternal(h.getLevel().registryAccess(),
            chunk.writeAttachmentsToNBT(h.getLevel().registryAccess()));
        // For 1999 hundredths the stored split is tier 1, progress 9 and fraction 99, which
        // together read back as 19.99.
        h.assertTrue(restored.getData(ModAttachments.HAUNT_FRACTION) == 99
            && restored.getData(ModAttachments.HAUNT_TIER) == 1
            && restored.getData(ModAttachments.HAUNT_PROGRESS) == 9,
            "Serialized chunk fields retain exact 19.99");

        // Adding Long.MAX_VALUE must clamp to 6900 hundredths instead of overflowing into a
        // negative total.
        HauntManager.addHundredths(h.getLevel(), pos, Long.MAX_VALUE);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 6_900, "Upper bound is exact");
        // Adding Long.MIN_VALUE must clamp to 0 instead of wrapping around.
        HauntManager.addHundredths(h.getLevel(), pos, Long.MIN_VALUE);
        h.assertTrue(HauntManager.getHundredths(h.getLevel(), pos) == 0, "Lower bound cannot underflow");
        h.succeed();
    }

    @GameTest(template = "deferred_items_test")
    public static void emf_and_pickaxe_network_roundtrips_preserve_new_precision_and_clock(GameTestHelper h) {
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        p.setPos(pos.getCenter());
        // 17 whole points minus one hundredth leaves 1699, a value whose fractional part is
        // visible.
        HauntManager.setValue(h.getLevel(), pos, 17);
        HauntManager.addHundredths(h.getLevel(), pos, -1);
        ItemStack reader = new ItemStack(ModItems.PRECISE_EMF_READER.get());
        // Sampling stores the reading on the reader stack, which the codec round trips below then
        // carry.
        EmfReaderItem.sample(reader, p);
        // The same 1699 formats as "16.99" on the precise scale, while the whole-value accessor
        // truncates it to 16.
        h.assertTrue(EmfScale.decimal(EmfReaderItem.hundredths(reader, p)).equals("16.99")
            && EmfReaderItem.value(reader, p) == 16,
            "Precise reader sees fractional chunk Haunt; basic scale stays whole");
        // The unpooled buffer is released in finally, even when an assertion throws.
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(),
            h.getLevel().registryAccess());
        try {
            ItemStack.STREAM_CODEC.encode(buffer, reader);
            // The assertion reads from the decoded copy, so the reading is checked as a client
            // would receive it.
            h.assertTrue(EmfReaderItem.reading(ItemStack.STREAM_CODEC.decode(buffer), p).chunkHundredths() == 1_699,
                "Client receives exact fractional chunk reading");
        } finally {
            buffer.release();
        }

        ItemStack tool = new ItemStack(ModItems.BLOODSTONE_PICKAXE.get());
        tool.setDamageValue(10);
        // 12345 is an arbitrary stored repair time that both save and network round trips must
        // reproduce unchanged.
        tool.set(ModDataComponents.PICKAXE_REPAIR_TIME.get(), 12_345L);
        var ops = RegistryOps.create(JsonOps.INSTANCE,
            h.getLevel().registryAccess());
        // Encoding and then parsing through registry-aware JSON ops mimics a save and reload;
        // getOrThrow makes any codec error fail the test.
        ItemStack restored = ItemStack.CODEC.parse(ops, ItemStack.CODEC.encodeStart(ops, tool).getOrThrow())
            .getOrThrow();
        h.assertTrue(restored.get(ModDataComponents.PICKAXE_REPAIR_TIME.get()) == 12_345L
            && restored.getDamageValue() == 10, "Saved pickaxe retains cooldown and wear");
        // A second buffer keeps the network round trip apart from the reader's earlier bytes.
        var wire = new RegistryFriendlyByteBuf(Unpooled.buffer(),
            h.getLevel().registryAccess());
        try {
            ItemStack.STREAM_CODEC.encode(wire, tool);
            h.assertTrue(ItemStack.STREAM_CODEC.decode(wire).get(ModDataComponents.PICKAXE_REPAIR_TIME.get())
                == 12_345L, "Client pickaxe cooldown codec stays synchronized");
        } finally {
            wire.release();
        }
        p.discard();
        h.succeed();
    }
}
