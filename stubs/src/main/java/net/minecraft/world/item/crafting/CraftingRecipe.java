// Stand-in for net.minecraft.world.item.crafting.CraftingRecipe, not the real class.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.Locale;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    /**
     * Unknown category names throw here; the game's codec gives an error result.
     */
    Codec<CraftingBookCategory> CATEGORY_CODEC = Codec.STRING.xmap(s -> CraftingBookCategory.valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT));
    StreamCodec<ByteBuf, CraftingBookCategory> CATEGORY_STREAM_CODEC = ByteBufCodecs.VAR_INT.map(i -> CraftingBookCategory.values()[i], Enum::ordinal);

    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }
    CraftingBookCategory category();
}
