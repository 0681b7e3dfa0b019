/*
 * Builds every horizontal facing of the grave block at depths 0 to 2 and checks where
 * GraveBlock.inscriptionAnchor puts the inscription. The anchor must sit 0.002 outside the front
 * face of the state's shape, lie strictly within the shape's height, and be at exactly 0.5 on the
 * other horizontal axis.
 */
package com.meldevel.mortalexpansion.gametest;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("mortal_expansion")
@PrefixGameTestTemplate(false)
public final class GraveInscriptionGameTests {
    @GameTest(template = "deferred_items_test")
    public static void inscriptions_follow_all_grave_faces_and_depths(GameTestHelper helper) {
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            for (int depth = 0; depth < 3; depth++) {
                BlockState state = ModBlocks.GRAVE.get().defaultBlockState()
                        .setValue(GraveBlock.FACING, facing)
                        .setValue(GraveBlock.DEPTH, depth);
                // The shape is taken at BlockPos.ZERO, so its bounds use the same block-local
                // coordinates as the anchor.
                AABB bounds = state.getShape(helper.getLevel(), BlockPos.ZERO).bounds();
                Vec3 anchor = GraveBlock.inscriptionAnchor(state);

                // The front face is the shape's maximum on the facing axis when the facing points
                // positive, and its minimum otherwise.
                double face = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE
                        ? bounds.max(facing.getAxis())
                        : bounds.min(facing.getAxis());
                double coordinate = facing.getAxis() == Direction.Axis.X ? anchor.x : anchor.z;
                // Multiplying by the step makes the distance positive in the facing direction
                // either way. For example, facing north with the face at z 0.25, an anchor at
                // 0.248 gives (0.248 − 0.25) × −1 = 0.002.
                double outward = (coordinate - face) * facing.getAxisDirection().getStep();
                // The 1.0E-5 tolerance absorbs floating-point error in the anchor arithmetic.
                helper.assertTrue(Math.abs(outward - 0.002) < 1.0E-5,
                        "Inscription lies just outside front face for " + facing + "/" + depth);
                helper.assertTrue(anchor.y > bounds.minY && anchor.y < bounds.maxY,
                        "Inscription height stays on stone");
                // The check across the front uses exact equality, so the anchor must be exactly
                // 0.5 on that axis.
                helper.assertTrue((facing.getAxis() == Direction.Axis.X ? anchor.z : anchor.x) == 0.5,
                        "Inscription centered across front");
            }
        }
        helper.succeed();
    }
}
