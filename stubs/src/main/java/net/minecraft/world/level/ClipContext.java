// Stand-in for net.minecraft.world.level.ClipContext, not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    /**
     * The entity argument is dropped, whereas vanilla uses it to build the collision context for
     * block shapes.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public boolean hits(BlockState state, FluidState fluidState) {
        if (fluid == Fluid.ANY ? !fluidState.isEmpty() : fluid == Fluid.SOURCE_ONLY && fluidState.isSource()) return true;
        return block == Block.COLLIDER ? state.blocksMotion() : !state.isAir();
    }
}
