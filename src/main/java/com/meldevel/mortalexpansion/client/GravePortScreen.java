/*
 * Shows a paged list of grave-port destinations sent by the server and reports the player's pick
 * back. handle queues the screen onto the client thread. init builds one button per destination on
 * the current page, plus paging and cancel buttons, and derives the row count from the screen
 * height. Every exit, including Escape through onClose, goes through choose, which sends a Choose
 * payload with the server's token and either the picked index or -1, then closes the screen.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.network.GravePortPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class GravePortScreen extends Screen {
    private final GravePortPayloads.Open options;
    /**
     * Zero-based page index that persists across rebuildWidgets, so init re-clamps it after a
     * resize changes the row count.
     */
    private int page;

    public GravePortScreen(GravePortPayloads.Open options) {
        super(Component.translatable("screen.mortal_expansion.grave_port.title"));
        this.options = options;
    }

    public static void handle(GravePortPayloads.Open options, IPayloadContext context) {
        context.enqueueWork(() -> Minecraft.getInstance().setScreen(new GravePortScreen(options)));
    }

    @Override protected void init() {
        int rows = rows();
        // Clamps to the last page; for example, 10 destinations at 4 rows gives a maximum of
        // (10-1)/4 = 2, and an empty list gives 0, so the loop adds no buttons.
        page = Math.clamp(page, 0, Math.max(0, (options.destinations().size() - 1) / rows));
        // i is the global destination index, and the y offset uses its position within the page,
        // 24 pixels per row starting at 72.
        for (int i = page * rows; i < Math.min(options.destinations().size(), (page + 1) * rows); i++) {
            // Effectively final copy so the button lambda captures this row's index.
            int index = i;
            GravePortPayloads.Destination destination = options.destinations().get(i);
            BlockPos pos = destination.pos();
            String dimension = switch (destination.dimension()) {
                case "minecraft:overworld" -> "Overworld";
                case "minecraft:the_nether" -> "Nether";
                case "minecraft:the_end" -> "The End";
                // Unlisted dimensions show the id's path with underscores turned into spaces, so
                // example:deep_caves shows "deep caves".
                default -> ResourceLocation.parse(destination.dimension()).getPath().replace('_', ' ');
            };
            MutableComponent label = Component.literal(dimension + "  " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
            addRenderableWidget(Button.builder(label, b -> choose(index))
                    .bounds(width / 2 - 150, 72 + (i - page * rows) * 24, 300, 20).build());
        }
        addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page--;
            rebuildWidgets();
        }).bounds(width / 2 - 150, height - 48, 30, 20).build()).active = page > 0;
        addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            page++;
            rebuildWidgets();
        }).bounds(width / 2 + 120, height - 48, 30, 20).build()).active = (page + 1) * rows < options.destinations().size();
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> choose(-1))
                .bounds(width / 2 - 70, height - 48, 140, 20).build());
    }

    private int rows() {
        // Rows that fit between the header and the footer at 24 px each, with a minimum of 1; a
        // height of 300 gives (300-132)/24 = 7.
        return Math.max(1, (height - 132) / 24);
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xffffff);
        graphics.drawWordWrap(font, Component.translatable("screen.mortal_expansion.grave_port.cost"),
                width / 2 - Math.min(300, width - 32) / 2, 40, Math.min(300, width - 32), 0xD6D6D6);
        if (options.destinations().isEmpty()) {
            // The empty-list message sits at y 74, where the first destination button would
            // otherwise go.
            graphics.drawCenteredString(font, Component.translatable("screen.mortal_expansion.grave_port.empty"),
                    width / 2, 74, 0xD6D6D6);
        }
    }

    @Override public boolean isPauseScreen() {
        return false;
    }

    @Override public void onClose() {
        // Closing by Escape still sends a Choose with -1, so the server always receives an answer
        // for the token.
        choose(-1);
    }

    private void choose(int index) {
        PacketDistributor.sendToServer(new GravePortPayloads.Choose(options.token(), index));
        // Closes with setScreen(null) rather than onClose, because onClose calls choose again.
        minecraft.setScreen(null);
    }
}
