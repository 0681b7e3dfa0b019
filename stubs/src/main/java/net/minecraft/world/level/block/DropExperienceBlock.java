// Stand-in for net.minecraft.world.level.block.DropExperienceBlock, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.UniformInt;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(UniformInt xpRange, Properties properties) { super(properties); }
}
