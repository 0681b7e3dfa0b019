package com.meldevel.mortalexpansion.haunt;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.haunt.effects.*;
import com.meldevel.mortalexpansion.registry.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import org.junit.jupiter.api.Test;

class T2ScratchTest {
    static void t(String what, java.util.function.BooleanSupplier r) {
        try { System.out.println("KIND " + what + " -> " + r.getAsBoolean()); } catch (Throwable t) { System.out.println("KIND " + what + " THROWS " + t); for (var el : t.getStackTrace()) if (el.getClassName().startsWith("com.meldevel") || el.getClassName().startsWith("net.")) System.out.println("   at " + el); }
    }
    @Test
    void explore() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        for (BlockPos p : BlockPos.betweenClosed(-10, 63, -10, 10, 63, 10)) level.setBlock(p, Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer p = TestGame.player(server, "P");
        p.moveTo(0.5, 64, 0.5);
        p.setOnGround(true);
        PlayerHauntManager.setTier(p, HauntTier.ELDRITCH);
        t("shove", () -> HauntEffects.perform(p, HauntEffectKind.SHOVE));
        System.out.println("POS " + p.position());
        p.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 3));
        p.getInventory().setItem(12, new ItemStack(Items.EMERALD, 5));
        t("shuffle", () -> HauntEffects.perform(p, HauntEffectKind.SHUFFLE));
        System.out.println("INV " + p.getInventory().getItem(9) + " " + p.getInventory().getItem(12));
        BlockPos f = new BlockPos(3, 64, 3);
        level.setBlock(f, ModBlocks.HAUNT_FURNACE.get().defaultBlockState(), 3);
        var furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(f);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 2));
        furnace.setItem(1, new ItemStack(Items.COAL, 1));
        TestGame.tick(1);
        System.out.println("FURN " + level.getBlockState(f) + " " + furnace.saveWithoutMetadata(level.registryAccess()));
        t("interference", () -> HauntEffects.perform(p, HauntEffectKind.INTERFERENCE));
        t("furnace", () -> HauntEffects.perform(p, HauntEffectKind.FURNACE));
        furnace.getPersistentData().remove("MortalExpansionInterferenceUntil");
        t("furnace2", () -> HauntEffects.perform(p, HauntEffectKind.FURNACE));
        System.out.println("FURN " + furnace.saveWithoutMetadata(level.registryAccess()));
        p.getInventory().setItem(20, new ItemStack(Items.OAK_PLANKS, 2));
        t("planks", () -> HauntEffects.perform(p, HauntEffectKind.PLANKS));
        System.out.println("INV " + p.getInventory().getItem(20) + " " + p.getInventory().getItem(0));
        level.setBlock(new BlockPos(-3, 64, -3), ModBlocks.GRAVESTONE.get().defaultBlockState(), 3);
        t("whispers", () -> HauntEffects.perform(p, HauntEffectKind.HELPFUL_WHISPERS));
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SPECTRALITE_SWORD.get()));
        t("empower", () -> HauntEffects.perform(p, HauntEffectKind.EMPOWERMENT));
        level.setBlock(new BlockPos(-3, 64, 3), ModBlocks.ALTAR_OF_PURITY.get().defaultBlockState(), 3);
        t("gift", () -> HauntEffects.perform(p, HauntEffectKind.OFFERING_GIFT));
        t("bless", () -> HauntEffects.perform(p, HauntEffectKind.OFFERING_BLESSING));
        t("insight", () -> HauntEffects.perform(p, HauntEffectKind.SPECTRAL_INSIGHT));
        t("pursuer", () -> HauntEffects.perform(p, HauntEffectKind.PURSUER));
        t("restless", () -> HauntEffects.perform(p, HauntEffectKind.RESTLESS_VISITATION));
        level.setBlock(new BlockPos(5, 66, 5), ModBlocks.SPIRITWELL.get().defaultBlockState(), 3);
        t("ghost", () -> HauntEffects.perform(p, HauntEffectKind.GHOST));
        System.out.println("PENDING " + HauntEventData.get(level).pendingGhosts() + " " + HauntEffects.wellsNear(p));
        t("spirit", () -> HauntEffects.perform(p, HauntEffectKind.SPIRIT));
        t("second", () -> HauntEffects.perform(p, HauntEffectKind.SECOND_SIGHT));
        System.out.println("STATE " + HauntProtection.state(p) + " " + p.getReceivedMessages().stream().map(Component::getString).toList());
        for (var e : level.getAllEntities()) System.out.println("ENT " + e + " " + e.getPersistentData());
    }
}
