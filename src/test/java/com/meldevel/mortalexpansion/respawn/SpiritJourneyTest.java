/*
 * Exercises death and respawn around a self-grave, which is a grave the player has named after
 * themselves. A plain respawn lands on that grave once, removes it, adds one personal haunt and
 * drops the held-back items at the death site. Choosing Spirit Journey instead turns the player
 * into a spectator spirit and leaves an invulnerable named corpse holding the withheld drops. The
 * journey ends either when the spirit comes within reach of the corpse or when it pays haunt at a
 * spiritwell. Payloads go straight to PayloadRegistrar.handle, and the replies are read back from
 * PacketDistributor.SENT.
 */
package com.meldevel.mortalexpansion.respawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.entity.PlayerCorpseEntity;
import com.meldevel.mortalexpansion.haunt.HauntManager;
import com.meldevel.mortalexpansion.haunt.PlayerHauntManager;
import com.meldevel.mortalexpansion.network.GraveNamePayloads;
import com.meldevel.mortalexpansion.network.SpiritJourneyPayloads;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class SpiritJourneyTest {
    /** The player walks to x, places a grave on stone 4 blocks east and names it after himself: his self-grave. */
    static BlockPos selfGrave(ServerPlayer player, int x) {
        // Each caller passes a different x, such as 100 or 200, so the graves built by different
        // tests stand far apart.
        player.moveTo(x + 0.5, player.getY(), player.getZ());
        // The stone floor sits one block below the player's feet and four blocks east. The grave
        // goes on its top face.
        BlockPos floor = player.blockPosition().below().east(4);
        player.serverLevel().setBlock(floor, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRAVE.get()));
        // The grave is used on the floor's upward face, as a right-click on top of the stone would
        // do. The same kind of item is put in the main hand first, so the context sees it there.
        new ItemStack(ModItems.GRAVE.get()).useOn(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(floor.getCenter(), Direction.UP, floor, false)));
        // Naming the grave with the player's own profile name is what makes it this player's
        // self-grave.
        PayloadRegistrar.handle(new GraveNamePayloads.SetGraveName(floor.above(), player.getGameProfile().getName()), player, true);
        // Sixty-four diamonds in slot 4 are the marker the tests follow after death, whether they
        // are dropped, held or given back.
        player.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 64));
        return floor.above();
    }

    static int diamonds(ServerPlayer player) {
        // Counts only the main item list, so diamonds in armor or offhand slots are not included.
        return player.getInventory().items.stream().filter(s -> s.is(Items.DIAMOND)).mapToInt(ItemStack::getCount).sum();
    }

    static int diamondsNear(ServerLevel level, Vec3 at) {
        // Starts from a zero-size box at the point and inflates it by 3 on every axis, then sums
        // the diamond counts of item entities inside.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(at, at).inflate(3), e -> e.getItem().is(Items.DIAMOND))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void respawnStandsOnThePlacedSelfGraveOnceAndReleasesDropsAtTheDeathSite() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Mourner");
        BlockPos grave = selfGrave(player, 100);
        // The respawn point is stored as a string of dimension id and block coordinates joined by
        // bars.
        assertEquals("minecraft:overworld|" + grave.getX() + "|" + grave.getY() + "|" + grave.getZ(),
                player.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        int haunt = PlayerHauntManager.getValue(player);
        Vec3 death = player.position();
        player.hurt(player.damageSources().genericKill(), 100F);
        // With a self-grave, the drops are held back at death, so no diamonds lie at the death
        // site yet.
        assertEquals(0, diamondsNear(level, death));
        ServerPlayer alive = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
        // The player stands at the bottom centre of the block above the grave position, while the
        // grave block itself is used up.
        assertEquals(Vec3.atBottomCenterOf(grave.above()), alive.position());
        assertTrue(level.getBlockState(grave).isAir());
        assertEquals(haunt + 1, PlayerHauntManager.getValue(alive));
        // The empty string shows that the respawn point was cleared, so the self-grave serves only
        // once.
        assertEquals("", alive.getData(ModAttachments.GRAVE_RESPAWN_POINT));
        // The held diamonds are released only on respawn, and they fall at the death site rather
        // than at the grave.
        assertEquals(64, diamondsNear(level, death));
        // An empty Release list after dropping means nothing is left to hand out a second time.
        assertTrue(alive.getData(ModAttachments.DEFERRED_DEATH_ITEMS).getList("Release", Tag.TAG_COMPOUND).isEmpty());
    }

    /** Dies with a self-grave, the death screen asks, then the player presses "Spirit Journey". */
    static ServerPlayer journey(ServerPlayer player) {
        player.hurt(player.damageSources().genericKill(), 100F);
        // Request(false) only asks. The journey is offered only if the reply is Eligibility(true,
        // false), and only then is the real choice sent.
        PayloadRegistrar.handle(new SpiritJourneyPayloads.Request(false), player, true);
        assertEquals(new SpiritJourneyPayloads.Eligibility(true, false), PacketDistributor.SENT.getLast().payload());
        PayloadRegistrar.handle(new SpiritJourneyPayloads.Request(true), player, true);
        // The journey may put a new ServerPlayer on the connection, so the live player is read
        // from there.
        return (ServerPlayer) player.connection.player;
    }

    @Test
    void spiritJourneyLeavesACorpseAndHoldsTheWithheldDrops() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer player = TestGame.player(server, "Wanderer");
        selfGrave(player, 200);
        // Index 38 is the chest armor slot, so the withheld drops should hold two stacks: the
        // diamonds and the chestplate.
        player.getInventory().setItem(38, new ItemStack(Items.DIAMOND_CHESTPLATE));
        Vec3 death = player.position();
        ServerPlayer spirit = journey(player);
        assertTrue(spirit.isSpectator());
        assertTrue(spirit.getInventory().isEmpty());
        // Once the journey is under way, the eligibility reply turns to (false, true).
        assertEquals(new SpiritJourneyPayloads.Eligibility(false, true), PacketDistributor.SENT.getLast().payload());
        // The spirit keeps the corpse's UUID as a string attachment, which is how the spirit and
        // its body are linked.
        PlayerCorpseEntity corpse = (PlayerCorpseEntity) level.getEntity(UUID.fromString(spirit.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE)));
        assertEquals(death, corpse.position());
        assertEquals("Wanderer's corpse", corpse.getCustomName().getString());
        // hurt returns false, so the corpse ignores even a kill-level hit.
        assertFalse(corpse.hurt(level.damageSources().genericKill(), 100F));
        var held = spirit.getData(ModAttachments.DEFERRED_DEATH_ITEMS).getList("Held", Tag.TAG_COMPOUND);
        // The first Held entry holds the drops from this death: the diamond stack and the
        // chestplate.
        assertEquals(2, held.getCompound(0).getList("Drops", Tag.TAG_COMPOUND).size());
        assertEquals(0, diamondsNear(level, death));
        // Without a self-grave the drops fall at once and the choice is refused.
        ServerPlayer plain = TestGame.player(server, "Plain");
        plain.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 64));
        plain.hurt(plain.damageSources().genericKill(), 100F);
        assertEquals(64, diamondsNear(level, plain.position()));
        PayloadRegistrar.handle(new SpiritJourneyPayloads.Request(true), plain, true);
        // Asking for the journey straight away without a self-grave gets (false, false) back.
        assertEquals(new SpiritJourneyPayloads.Eligibility(false, false), PacketDistributor.SENT.getLast().payload());
        // A refused request leaves the same player object in place and out of spectator mode.
        assertTrue(plain.connection.player == plain && !plain.isSpectator());
    }

    @Test
    void theJourneyEndsAtTheCorpseOrForAPriceAtTheNearestSpiritwell() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.overworld();
        ServerPlayer spirit = TestGame.player(server, "Returner");
        selfGrave(spirit, 300);
        spirit = journey(spirit);
        Vec3 body = level.getEntity(UUID.fromString(spirit.getData(ModAttachments.SPIRIT_JOURNEY_CORPSE))).position();
        // Three blocks east of the corpse is too far away, so after one tick the spirit is still a
        // spectator.
        spirit.moveTo(body.add(3, 0, 0));
        TestGame.tick(1);
        assertTrue(spirit.isSpectator());
        // At 1.5 blocks, one tick is enough: the player returns to survival at exactly the
        // corpse's position, gets the diamonds back, the client gets State(false), and the corpse
        // is removed.
        spirit.moveTo(body.add(1.5, 0, 0));
        TestGame.tick(1);
        assertEquals(GameType.SURVIVAL, spirit.gameMode.getGameModeForPlayer());
        assertEquals(body, spirit.position());
        assertEquals(64, diamonds(spirit));
        assertEquals(new SpiritJourneyPayloads.State(false), PacketDistributor.SENT.getLast().payload());
        assertTrue(level.getEntitiesOfClass(PlayerCorpseEntity.class, new AABB(body, body).inflate(2)).isEmpty());

        ServerPlayer far = TestGame.player(server, "Far");
        selfGrave(far, 400);
        far = journey(far);
        // The well is set 30 blocks east, far from the corpse, so this recovery cannot come from
        // reaching the body.
        BlockPos well = far.blockPosition().east(30);
        level.setBlock(well, ModBlocks.SPIRITWELL.get().defaultBlockState(), Block.UPDATE_ALL);
        // Both haunt values are read beforehand, so the price shows as a difference: ten on the
        // player and ten at the well's position.
        int personal = PlayerHauntManager.getValue(far), local = HauntManager.getValue(level, well);
        // WellRecovery(false) only asks for an offer naming the well, and WellRecovery(true) then
        // accepts it.
        PayloadRegistrar.handle(new SpiritJourneyPayloads.WellRecovery(false), far, true);
        assertEquals(new SpiritJourneyPayloads.WellOffer(true, well), PacketDistributor.SENT.getLast().payload());
        PayloadRegistrar.handle(new SpiritJourneyPayloads.WellRecovery(true), far, true);
        assertEquals(well.getCenter(), far.position());
        assertFalse(far.isSpectator());
        assertEquals(personal + 10, PlayerHauntManager.getValue(far));
        assertEquals(local + 10, HauntManager.getValue(level, well));
        assertEquals(64, diamonds(far));
        // The 40-block search shows that the corpse was removed even though the player never went
        // back to it.
        assertTrue(level.getEntitiesOfClass(PlayerCorpseEntity.class, far.getBoundingBox().inflate(40)).isEmpty());
        // With the journey over, a further well recovery is refused.
        assertFalse(SpiritJourneyHandler.recoverAtWell(far));
    }
}
