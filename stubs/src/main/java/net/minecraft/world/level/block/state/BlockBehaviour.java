// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour, not the real class.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) { this.properties = properties; this.hasCollision = properties.hasCollision; }
    public Properties properties() { return properties; }
    protected abstract MapCodec<? extends Block> codec();
    protected static <B extends Block> RecordCodecBuilder<B, Properties> propertiesCodec() { return Properties.CODEC.forGetter(BlockBehaviour::properties); }
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return RecordCodecBuilder.mapCodec(i -> i.group(BlockBehaviour.<B>propertiesCodec()).apply(i, factory)); }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION; }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source, BlockPos sourcePos, boolean moving) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {}
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.hasBlockEntity() && !state.is(next.getBlock())) level.removeBlockEntity(pos);
    }
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    protected void updateIndirectNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {}
    /**
     * The placement context is ignored here. The real check also refuses when the held item is
     * this block's own item.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return properties.replaceable; }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return hasCollision ? state.getShape(level, pos, context) : Shapes.empty(); }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ResourceKey<LootTable> key = getLootTable();
        if (key == null) return List.of();
        LootParams lp = params.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        return lp.getLevel().getServer().reloadableRegistries().getLootTable(key).getRandomItems(lp);
    }
    /**
     * A block with noLootTable gets null here, and getDrops then returns an empty list. The real
     * method returns an empty loot table key instead of null.
     */
    public ResourceKey<LootTable> getLootTable() { return properties.noLootTable ? null : ResourceKey.create(Registries.LOOT_TABLE, BuiltInRegistries.BLOCK.getKey((Block) this).withPrefix("blocks/")); }
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    /**
     * These Properties hold only a few of the real fields, with no map colour, friction or
     * random-tick flag, so ofFullCopy copies only these.
     */
    public static class Properties {
        public static final MapCodec<Properties> CODEC = MapCodec.unit(Properties::of);
        public float destroyTime, explosionResistance;
        public boolean hasCollision = true, canOcclude = true, requiresCorrectToolForDrops, replaceable, liquid, isAir, noLootTable;
        public SoundType soundType = SoundType.STONE;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.replaceable = o.replaceable;
            p.liquid = o.liquid; p.isAir = o.isAir; p.noLootTable = o.noLootTable; p.soundType = o.soundType; p.pushReaction = o.pushReaction; p.lightEmission = o.lightEmission;
            return p;
        }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0); }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
    }
}
