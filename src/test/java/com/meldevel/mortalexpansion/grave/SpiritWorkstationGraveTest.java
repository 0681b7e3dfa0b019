/*
 * Shows a grave inscribed "VILLAGER" taking a jobless villager as its spirit worker. Two identical
 * villagers, each named and holding bread, are spawned beside the grave, and after forty ticks
 * exactly one of them has become a spirit. That spirit keeps the villager's name and inventory,
 * and the grave records its UUID. Destroying the grave removes the spirit and puts a jobless
 * villager back with the same bread, leaving two plain villagers.
 */
package com.meldevel.mortalexpansion.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.blockentity.GraveBlockEntity;
import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class SpiritWorkstationGraveTest {
    @Test
    void graveInscribedVillagerTakesOneJoblessVillagerAsSpiritUntilBroken() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Sexton");
        BlockPos pos = player.blockPosition().east(3);
        BlockItem item = (BlockItem) ModItems.GRAVE.get();
        item.place(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(item),
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        // Naming is done by the placer, who is the only one allowed to name it, and the
        // inscription text "VILLAGER" is what makes the grave take a worker.
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(pos, "VILLAGER"), player, true);
        // Two candidates are spawned so the check can prove the grave takes only one.
        for (int i = 0; i < 2; i++) {
            Villager villager = EntityType.VILLAGER.create(level);
            // Stands each villager at the centre of the block just east of the grave.
            villager.moveTo(pos.getX() + 1.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
            villager.setCustomName(Component.literal("Tom"));
            villager.getInventory().setItem(0, new ItemStack(Items.BREAD, 3));
            level.addFreshEntity(villager);
        }
        // Forty ticks give the villagers time to be taken on as a worker.
        TestGame.tick(40);
        // A box reaching 4 blocks past the grave on every side holds both villagers and the
        // spirit.
        AABB around = new AABB(pos).inflate(4);
        List<SpiritEntity> spirits = level.getEntitiesOfClass(SpiritEntity.class, around);
        assertEquals(1, spirits.size());
        SpiritEntity spirit = spirits.getFirst();
        assertEquals(spirit.getUUID(), ((GraveBlockEntity) level.getBlockEntity(pos)).getSpiritWorker());
        // The spirit is marked as made by a grave and still holds the 3 bread from slot 0.
        assertTrue(spirit.graveCreated() && spirit.getInventory().getItem(0).getCount() == 3);
        assertEquals("Tom", spirit.getCustomName().getString());
        // The type test counts only entities whose type is exactly VILLAGER, so one untouched
        // villager must remain.
        assertEquals(1, level.getEntitiesOfClass(Villager.class, around, v -> v.getType() == EntityType.VILLAGER).size());
        // Breaking the grave turns the worker back into a jobless villager with its bread.
        level.destroyBlock(pos, false);
        assertTrue(spirit.isRemoved());
        List<Villager> villagers = level.getEntitiesOfClass(Villager.class, around, v -> v.getType() == EntityType.VILLAGER);
        assertEquals(2, villagers.size());
        // Both the restored villager and the untouched one have no profession and still hold bread
        // in slot 0.
        assertTrue(villagers.stream().allMatch(v -> v.getVillagerData().getProfession() == VillagerProfession.NONE
                && v.getInventory().getItem(0).is(Items.BREAD)));
    }
}
