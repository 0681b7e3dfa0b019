package t1scratch;

import com.meldevel.mortalexpansion.TestGame;
import com.meldevel.mortalexpansion.registry.ModBlocks;
import com.meldevel.mortalexpansion.registry.ModAttachments;
import com.meldevel.mortalexpansion.spiritwell.SpiritwellIndex;
import com.meldevel.mortalexpansion.discovery.SpectralSiteIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void scratch() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Walker");
        server.overworld().setBlockAndUpdate(new BlockPos(6, 64, 3), ModBlocks.SPIRITWELL.get().defaultBlockState());
        System.out.println("BE " + server.overworld().getBlockEntity(new BlockPos(6, 64, 3)) + " state " + server.overworld().getBlockState(new BlockPos(6, 64, 3)));
        System.out.println("IDX " + SpiritwellIndex.get(server.overworld()).knownPositions());
        TestGame.tick(20);
        System.out.println("gt " + server.overworld().getGameTime() + " sites " + SpectralSiteIndex.get(server.overworld()).sites() + " alive " + player.isAlive() + " pos " + player.position() + " players " + server.overworld().players());
        System.out.println("disc " + player.getData(ModAttachments.DISCOVERED_SITES));
    }
}
