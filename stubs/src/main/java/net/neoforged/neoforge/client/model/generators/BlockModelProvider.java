// Stand-in for net.neoforged.neoforge.client.model.generators.BlockModelProvider, not the real class.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockModelProvider extends ModelProvider<BlockModelBuilder> {
    public BlockModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) { super(output, modid, "block", BlockModelBuilder::new, existingFileHelper); }
}
