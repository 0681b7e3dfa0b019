// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, not the real class.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        public Font getFont() { return Minecraft.getInstance().font; }
    }
}
