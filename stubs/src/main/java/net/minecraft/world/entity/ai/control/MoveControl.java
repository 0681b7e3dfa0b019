// Stand-in for net.minecraft.world.entity.ai.control.MoveControl, not the real class.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
}
