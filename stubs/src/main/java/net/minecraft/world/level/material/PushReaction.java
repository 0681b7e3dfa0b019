// Stand-in for net.minecraft.world.level.material.PushReaction, not the real class.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
