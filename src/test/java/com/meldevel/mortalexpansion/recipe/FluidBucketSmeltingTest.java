/*
 * Checks the mixin that lets a furnace smelt the mod's fluid buckets without running the applied
 * mixin. burn calls the mixin's HEAD handler, then the furnace's private static burn through
 * reflection, then the RETURN handler. The two handlers share one boolean local, as the applied
 * mixin would. Each bucket and its product go through two burns, then a full output and an input
 * stack of two are covered.
 */
package com.meldevel.mortalexpansion.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;
import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.mixin.FluidBucketSmeltingMixin;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class FluidBucketSmeltingTest {
    /**
     * Parameter types of the furnace's static burn, in order; the mixin handlers take these plus a
     * CallbackInfoReturnable and a LocalBooleanRef.
     */
    private static final Class<?>[] BURN = {RegistryAccess.class, RecipeHolder.class, NonNullList.class, int.class, AbstractFurnaceBlockEntity.class};

    // The furnace's burn with the mixin's HEAD and RETURN injections around it, as the applied mixin runs them.
    private static boolean burn(AbstractFurnaceBlockEntity furnace, NonNullList<ItemStack> inventory) throws ReflectiveOperationException {
        ServerLevel level = (ServerLevel) furnace.getLevel();
        // The smelting recipe for input slot 0, or null when none matches, which burn then
        // receives as its recipe.
        RecipeHolder<?> recipe = level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(inventory.get(0)), level).orElse(null);
        // 64 is passed as burn's int argument, the stack size limit.
        Object[] args = {level.registryAccess(), recipe, inventory, 64, furnace};
        // A one-element array lets the anonymous LocalBooleanRef store a value set by the HEAD
        // handler and read later by the RETURN handler.
        boolean[] shared = new boolean[1];
        LocalBooleanRef ref = new LocalBooleanRef() {
            @Override public boolean get() { return shared[0]; }
            @Override public void set(boolean value) { shared[0] = value; }
        };
        // The HEAD handler runs first, with a callback that has no return value yet.
        inject("mortalExpansion$captureBucket", args, new CallbackInfoReturnable<Boolean>("burn", false), ref);
        Method burn = AbstractFurnaceBlockEntity.class.getDeclaredMethod("burn", BURN);
        burn.setAccessible(true);
        boolean burnt = (boolean) burn.invoke(null, args);
        // The RETURN handler receives burn's result through a callback carrying it.
        inject("mortalExpansion$returnBucket", args, new CallbackInfoReturnable<>("burn", false, burnt), ref);
        return burnt;
    }

    private static void inject(String name, Object[] args, CallbackInfoReturnable<Boolean> cir, LocalBooleanRef ref) throws ReflectiveOperationException {
        // copyOf pads the array to 7 with nulls; slots 5 and 6 are then filled so the array
        // matches the handler signature.
        Class<?>[] types = Arrays.copyOf(BURN, 7);
        types[5] = CallbackInfoReturnable.class;
        types[6] = LocalBooleanRef.class;
        Method handler = FluidBucketSmeltingMixin.class.getDeclaredMethod(name, types);
        handler.setAccessible(true);
        // The handlers are static, so null is passed as the target.
        handler.invoke(null, args[0], args[1], args[2], args[3], args[4], cir, ref);
    }

    @Test
    void smeltingAFluidBucketGivesItsProductAndTheBucketBackOnce() throws ReflectiveOperationException {
        ServerLevel level = TestGame.server().overworld();
        BlockPos pos = new BlockPos(5, 64, 5);
        level.setBlock(pos, Blocks.FURNACE.defaultBlockState(), 3);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.getBlockEntity(pos);
        Item[][] pairs = {{ModItems.HOLY_WATER_BUCKET.get(), ModItems.HOLY_SALT.get()}, {ModItems.LIQUID_ECTOPLASM_BUCKET.get(), ModItems.RAW_ECTOPLASM.get()},
                {ModItems.PURIFIED_ECTOPLASM_BUCKET.get(), ModItems.PURE_ECTOPLASM.get()}};
        for (Item[] pair : pairs) {
            // Furnace inventory order: slot 0 input, 1 fuel, 2 result.
            NonNullList<ItemStack> inventory = NonNullList.of(ItemStack.EMPTY, new ItemStack(pair[0]), new ItemStack(Items.COAL), ItemStack.EMPTY);
            assertTrue(burn(furnace, inventory));
            assertTrue(inventory.get(0).is(Items.BUCKET) && inventory.get(0).getCount() == 1);
            assertTrue(inventory.get(2).is(pair[1]) && inventory.get(2).getCount() == 1);
            // The first burn leaves one empty bucket in the input and one product in the result.
            // The second burn finds no recipe for the empty bucket, returns false and changes
            // nothing, so the product is paid once.
            assertFalse(burn(furnace, inventory));
            assertEquals(1, inventory.get(0).getCount());
            assertEquals(1, inventory.get(2).getCount());
        }

        // A full output blocks the burn: the filled bucket stays. A stack left in the input drops the bucket above the furnace.
        NonNullList<ItemStack> blocked = NonNullList.of(ItemStack.EMPTY, new ItemStack(ModItems.HOLY_WATER_BUCKET.get()), ItemStack.EMPTY, new ItemStack(Items.STONE, 64));
        // The result slot already holds 64 stone, so burn fails and the filled bucket stays in the
        // input.
        assertFalse(burn(furnace, blocked));
        assertTrue(blocked.get(0).is(ModItems.HOLY_WATER_BUCKET.get()));
        NonNullList<ItemStack> two = NonNullList.of(ItemStack.EMPTY, new ItemStack(ModItems.HOLY_WATER_BUCKET.get(), 2), ItemStack.EMPTY, ItemStack.EMPTY);
        // With two filled buckets, one is smelted and one stays in the input. The empty bucket
        // cannot go back into slot 0 and must appear as the only item within a block of the space
        // above the furnace.
        assertTrue(burn(furnace, two));
        assertEquals(1, two.get(0).getCount());
        List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.above()).inflate(1));
        assertEquals(1, dropped.size());
        assertTrue(dropped.getFirst().getItem().is(Items.BUCKET));
    }
}
