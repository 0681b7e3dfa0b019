// Stand-in for net.minecraft.server.level.ServerPlayer, not the real class.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements net.minecraft.commands.CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    /**
     * Sets mode and abilities only; the real method also notifies the client of both.
     */
    public boolean setGameMode(GameType mode) {
        if (!gameMode.changeGameModeForPlayer(mode)) return false;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().mayfly = getAbilities().invulnerable;
        getAbilities().flying = mode == GameType.SPECTATOR || getAbilities().flying && mode == GameType.CREATIVE;
        getAbilities().mayBuild = mode.isSurvival() ? mode != GameType.ADVENTURE : mode == GameType.CREATIVE;
        return true;
    }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) { setLevel(level); level.addFreshEntity(this); }
        moveTo(x, y, z, yRot, xRot);
    }
    public void doTick() { tick(); }

    public ServerRecipeBook getRecipeBook() { return recipeBook; }
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) { return recipeBook.addRecipes(recipes); }
    public int resetRecipes(Collection<RecipeHolder<?>> recipes) { return recipeBook.removeRecipes(recipes); }
    /**
     * Ignores extraData, which NeoForge's real method writes into the menu-opening packet.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return openMenu(provider); }
    /**
     * Permission level is fixed at 0; the real player's comes from the server's operator settings.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), 0, getName().getString(), getDisplayName(), server, this);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId());
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) setGameMode(GameType.byId(tag.getInt("playerGameType")));
    }
}
