// Stand-in for net.neoforged.neoforge.capabilities.BlockCapability, not the real class.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockCapability<T, C> {
    private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Replaces any earlier provider for the type; NeoForge keeps all of them and tries each in
        // order.
        providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    public T getCapability(Level level, BlockPos pos, C context) {
        BlockEntity be = level.getBlockEntity(pos);
        ICapabilityProvider<BlockEntity, C, T> provider = be == null ? null : providers.get(be.getType());
        return provider == null ? null : provider.getCapability(be, context);
    }
}
