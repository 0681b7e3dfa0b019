// Stand-in for net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket, not the real class.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;

@SuppressWarnings({"unchecked", "rawtypes"})
public record ClientboundUpdateRecipesPacket(List<RecipeHolder<?>> recipes) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundUpdateRecipesPacket> STREAM_CODEC = StreamCodec.of((buf, p) -> {
        buf.writeVarInt(p.recipes.size());
        for (RecipeHolder<?> h : p.recipes) {
            RecipeSerializer s = h.value().getSerializer();
            buf.writeResourceLocation(h.id());
            // The serializer goes out as its registry name here; Minecraft sends its numeric
            // registry id.
            buf.writeResourceLocation(BuiltInRegistries.RECIPE_SERIALIZER.getKey(s));
            s.streamCodec().encode(buf, h.value());
        }
    }, buf -> {
        List<RecipeHolder<?>> l = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) {
            ResourceLocation id = buf.readResourceLocation();
            RecipeSerializer<?> s = BuiltInRegistries.RECIPE_SERIALIZER.get(buf.readResourceLocation());
            l.add(new RecipeHolder<>(id, (Recipe) s.streamCodec().decode(buf)));
        }
        return new ClientboundUpdateRecipesPacket(l);
    });

    public ClientboundUpdateRecipesPacket(Collection<RecipeHolder<?>> recipes) { this(List.copyOf(recipes)); }
    public List<RecipeHolder<?>> getRecipes() { return recipes; }
}
