/*
 * Runs the Book of Ectcetera's client screen, with two views that share one set of fields. When
 * entry is null it shows a pannable, zoomable research map of chapter nodes for one of five
 * categories. When entry is set it shows that chapter's text as numbered pages whose wrapped lines
 * can be scrolled. open shows a ResearchScreen for one hand, and that screen re-reads the book's
 * progression tier and secret bits from the same hand every tick. The button set is rebuilt
 * whenever those values or the view change. The static helpers chapterTitle, body and icon turn a
 * chapter key into translation keys or an item, and EctceteraResearchMap supplies the nodes and
 * decides which are unlocked.
 */
package com.meldevel.mortalexpansion.client;

import com.meldevel.mortalexpansion.guide.EctceteraGuide;
import com.meldevel.mortalexpansion.guide.EctceteraProgression;
import com.meldevel.mortalexpansion.guide.EctceteraResearchMap;
import com.meldevel.mortalexpansion.guide.SpectralInsight;
import com.meldevel.mortalexpansion.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/** Research-based Book of Ectcetera interface and book-page helpers. */
public final class EctceteraBookScreen {
    private static final String BOOK = "book.mortal_expansion.ectcetera.";
    private static final String UI = "gui.mortal_expansion.ectcetera.";

    private EctceteraBookScreen() {
    }

    /**
     * The hand is kept so the screen can keep checking that the book is still held there and close
     * once it is not.
     */
    public static void open(InteractionHand hand) {
        Minecraft.getInstance().setScreen(new ResearchScreen(hand));
    }

    /**
     * The four guide chapters use their guide name keys, and the dreamcatcher, haint, altar and
     * station chapters reuse insight keys. For example, "altar_of_purity" becomes
     * insight.mortal_expansion.altar_of_purity.name, while any other key such as "salt" becomes
     * book.mortal_expansion.ectcetera.chapter.salt.
     */
    private static Component chapterTitle(String key) {
        return key.equals("ecto_infrastructure") ? Component.translatable("guide.mortal_expansion.ecto_infrastructure.name")
                : key.equals("grave_porting") ? Component.translatable("guide.mortal_expansion.grave_porting.name")
                : key.equals("mortal_golem") ? Component.translatable("guide.mortal_expansion.mortal_golem.name")
                : key.equals("wisp_o_lantern") ? Component.translatable("guide.mortal_expansion.wisp_o_lantern.name")
                : key.equals("dreamcatcher") || key.equals("purified_dreamcatcher")
                || key.equals("spectralite_haint") || key.startsWith("altar_of_")
                || key.equals("mortality_research_station")
                ? Component.translatable("insight.mortal_expansion." + key + ".name")
                : Component.translatable(BOOK + "chapter." + key);
    }

    /**
     * The order of the tests matters because spectralite_haint is matched before the haint_garb
     * lock, and for every part it shows haint_garb page 3. Page 2 of insight gives guidance for
     * the first clear secret bit, checked in the order 0x40, 1, 2, 4, 8, 0x10, 0x20. For example,
     * secrets 0x43 has bit 4 clear and so gives haint_garb.guidance, while all seven bits set
     * gives complete.guidance. Haint_garb page 3 shows the locked text while bit 8 is clear, and
     * anything else falls through to BOOK page keys.
     */
    private static Component body(String chapter, int part, int secrets) {
        return chapter.equals("ecto_infrastructure") ? Component.translatable("guide.mortal_expansion.ecto_infrastructure.page." + part)
                : chapter.equals("grave_porting") ? Component.translatable("guide.mortal_expansion.grave_porting.page." + part)
                : chapter.equals("mortal_golem") ? Component.translatable("guide.mortal_expansion.mortal_golem.page." + part)
                : chapter.equals("wisp_o_lantern") ? Component.translatable("guide.mortal_expansion.wisp_o_lantern.page." + part)
                : chapter.equals("dreamcatcher") || chapter.equals("purified_dreamcatcher")
                || chapter.startsWith("altar_of_") || chapter.equals("mortality_research_station")
                ? Component.translatable("insight.mortal_expansion." + chapter + ".body")
                : chapter.equals("spectralite_haint")
                ? Component.translatable(BOOK + "page.haint_garb.3")
                : chapter.equals("insight") && part == 2
                ? Component.translatable("insight.mortal_expansion."
                        + ((secrets & 0x40) == 0 ? "mortality_research_station"
                        : (secrets & 1) == 0 ? "ectothread" : (secrets & 2) == 0 ? "ghost_garb"
                        : (secrets & 4) == 0 ? "haint_garb" : (secrets & 8) == 0 ? "spectralite_haint"
                        : (secrets & 0x10) == 0 ? "altar_of_impurity" : (secrets & 0x20) == 0 ? "altar_of_purity" : "complete")
                        + ".guidance")
                : chapter.equals("haint_garb") && part == 3 && (secrets & 8) == 0
                ? Component.translatable("insight.mortal_expansion.spectralite_haint.locked")
                : Component.translatable(BOOK + "page." + chapter + '.' + part);
    }

    /**
     * Keys that are not listed fall back to a plain book, which is also the icon render draws for
     * locked nodes. Mod items are resolved through get() each time the method is called.
     */
    private static Item icon(String key) {
        return switch (key) {
            case "ecto_infrastructure" -> ModItems.ECTANK.get();
            case "grave_porting" -> ModItems.GRAVE.get();
            case "mortal_golem" -> Items.BONE_BLOCK;
            case "wisp_o_lantern" -> ModItems.WISP_O_LANTERN.get();
            case "haunt", "personal", "haunt_events" -> Items.SOUL_LANTERN;
            case "creatures" -> Items.ROTTEN_FLESH;
            case "intangibles" -> Items.GLASS;
            case "spiritwells" -> Items.NETHER_STAR;
            case "ectoplasm" -> ModItems.RAW_ECTOPLASM.get();
            case "unlock_bone" -> Items.BONE;
            case "unlock_raw" -> ModItems.RAW_ECTOPLASM.get();
            case "biomes" -> Items.GRASS_BLOCK;
            case "graves" -> ModItems.GRAVE.get();
            case "generators" -> ModItems.ECTOPLASMIC_GENERATOR.get();
            case "ectchantment" -> ModItems.ECTCHANTMENT_MACHINE.get();
            case "equipment" -> ModItems.BLOODSTONE_SWORD.get();
            case "cauldrons" -> Items.CAULDRON;
            case "purified_dreamcatcher" -> ModItems.PURIFIED_DREAMCATCHER.get();
            case "dreamcatcher" -> ModItems.DREAMCATCHER.get();
            case "emf_reader" -> ModItems.EMF_READER.get();
            case "unlock_pure" -> ModItems.PURE_ECTOPLASM.get();
            case "sanctified" -> ModItems.PURE_ECTOPLASM.get();
            case "wards" -> ModItems.PURIFICATION_WARD.get();
            case "furnaces" -> ModItems.HAUNT_FURNACE.get();
            case "ghost_garb" -> ModItems.GHOST_GARB_HELMET.get();
            case "haint_garb" -> ModItems.HAINT_GARB_HELMET.get();
            case "spectralite_haint" -> ModItems.SPECTRALITE_HAINT_HELMET.get();
            case "scepter" -> ModItems.PHARAOHL_SCEPTER.get();
            case "torches" -> ModItems.SPIRIT_TORCH.get();
            case "ectothread" -> ModItems.ECTOTHREAD.get();
            case "station" -> Items.SMITHING_TABLE;
            case "mortality_research_station" -> ModItems.MORTALITY_RESEARCH_STATION.get();
            case "altar_of_impurity" -> ModItems.ALTAR_OF_IMPURITY.get();
            case "altar_of_purity" -> ModItems.ALTAR_OF_PURITY.get();
            case "salt" -> ModItems.HOLY_SALT.get();
            case "insight", "mastery", "first_steps" -> ModItems.BOOK_OF_ECTCETERA.get();
            default -> Items.BOOK;
        };
    }

    /**
     * Holds all view state between input events and render, and treats a null entry as the map
     * view.
     */
    private static final class ResearchScreen extends Screen {
        private final InteractionHand hand;
        /**
         * Starts at -1 so the first refresh almost always sees a change and stores the book's real
         * values.
         */
        private int tier = -1;
        /**
         * Bit flags of secrets the book has uncovered, tested by body, requirement and the
         * research map.
         */
        private int secrets = -1;
        /**
         * Category tab index from 0 to 4, which selects the node list for both drawing and
         * clicking.
         */
        private int category;
        /**
         * Page of the open chapter, counted from 1, and kept between 1 and entry.pages() because
         * the previous and next buttons are disabled at either end.
         */
        private int part = 1;
        /**
         * Index of the first visible wrapped line, clamped against the line count while rendering.
         */
        private int bodyScroll;
        private EctceteraGuide.Chapter entry;
        /**
         * Pixel offset of the map origin from the top-left of the map panel; dragging keeps it
         * within -650 to 250.
         */
        private double panX;
        private double panY;
        /**
         * Map scale, kept between 0.65 and 1.5 by the scroll handler.
         */
        private double zoom = 1.0D;
        /**
         * Set only by a left click on empty map area, and cleared by the release of any button.
         */
        private boolean dragging;
        /**
         * Message shown in place of the controls hint; a click on a locked node sets it, and a tab
         * switch or Back clears it.
         */
        private Component notice = Component.empty();

        private ResearchScreen(InteractionHand hand) {
            super(Component.translatable("item.mortal_expansion.book_of_ectcetera"));
            this.hand = hand;
        }

        @Override
        protected void init() {
            // refresh must run first so the tier and secret values are loaded before controls
            // decides which buttons to build.
            refresh();
            controls();
        }

        /**
         * Leaves right away if the book in the hand has not changed, so the widgets are not
         * rebuilt every tick. If the open chapter has become locked, the view drops back to the
         * map. The width check skips rebuilding before init has given the screen a size.
         */
        private void refresh() {
            LocalPlayer p = minecraft.player;
            if (p == null) {
                return;
            }
            ItemStack book = p.getItemInHand(hand);
            if (!book.is(ModItems.BOOK_OF_ECTCETERA.get())) {
                onClose();
                return;
            }
            int nt = EctceteraProgression.tier(book), ns = SpectralInsight.secrets(book);
            if (nt == tier && ns == secrets) {
                return;
            }
            tier = nt;
            secrets = ns;
            if (entry != null && !EctceteraResearchMap.unlocked(entry.key(), tier, secrets)) {
                entry = null;
            }
            if (width > 0) {
                controls();
            }
        }

        @Override
        public void tick() {
            super.tick();
            // Polling each tick picks up changes in progression made while the screen is open.
            refresh();
        }

        /**
         * Buttons are always 20 px tall and take their label from the UI key prefix; the button is
         * returned so callers can set active.
         */
        private Button add(String key, int x, int y, int w, Runnable action) {
            Button b = Button.builder(Component.translatable(UI + key), b0 -> action.run())
                    .bounds(x, y, w, 20).build();
            addRenderableWidget(b);
            return b;
        }

        /**
         * Rebuilds every widget from scratch for the current view. For example, at height 240 y0
         * is min(62, max(30, 86)) = 62 and spacing is max(20, min(28, 28)) = 28, so the last tab
         * sits at 174. Since 174 + 26 = 200 is more than 178, Center is left out, whereas at
         * height 300 it fits.
         */
        private void controls() {
            clearWidgets();
            if (entry == null) {
                int tabs = 5;
                int y0 = Math.min(62, Math.max(30, height - 34 - tabs * 24));
                int spacing = Math.max(20, Math.min(28, (height - 100) / tabs));
                for (int c = 0; c < tabs; c++) {
                    int idx = c;
                    // idx is copied from c because the lambda needs an effectively final value.
                    add("category." + c, 12, y0 + c * spacing, 86, () -> {
                        category = idx;
                        panX = 0;
                        panY = 0;
                        notice = Component.empty();
                    });
                }
                if (y0 + spacing * (tabs - 1) + 26 <= height - 62) {
                    add("center", 12, height - 62, 86, () -> {
                        panX = 0;
                        panY = 0;
                        zoom = 1;
                    });
                }
            } else {
                add("back", 12, 62, 86, () -> {
                    entry = null;
                    notice = Component.empty();
                    controls();
                });
                // Turning a page resets the scroll and rebuilds the controls, so the active state
                // of Previous and Next follows the new part.
                Button prev = add("previous", width / 2 - 104, height - 46, 90, () -> {
                    part--;
                    bodyScroll = 0;
                    controls();
                });
                prev.active = part > 1;
                Button next = add("next", width / 2 + 14, height - 46, 90, () -> {
                    part++;
                    bodyScroll = 0;
                    controls();
                });
                next.active = part < entry.pages();
            }
            add("close", 12, height - 34, 86, this::onClose);
        }

        /**
         * The panel bounds are shared by the map and the chapter page; left 108 clears the 86 px
         * button column that starts at x 12.
         */
        private int left() {
            return 108;
        }

        private int top() {
            return 62;
        }

        private int right() {
            return width - 12;
        }

        private int bottom() {
            return height - 56;
        }

        /**
         * Bounds include the top-left edge and exclude the bottom-right, and the test fails
         * whenever a chapter is open.
         */
        private boolean mapContains(double mx, double my) {
            return entry == null && mx >= left() && mx < right() && my >= top() && my < bottom();
        }

        /**
         * Node coordinates are scaled by zoom, then offset by pan. For example, x 100 at zoom 1.5
         * with panX -20 gives 108 + 130 = 238.
         */
        private int x(EctceteraResearchMap.Node n) {
            return left() + (int) (panX + n.x() * zoom);
        }

        private int y(EctceteraResearchMap.Node n) {
            return top() + (int) (panY + n.y() * zoom);
        }

        /**
         * Nodes with a non-zero secret flag hide their real title behind the generic secret label
         * until they are unlocked.
         */
        private Component label(EctceteraResearchMap.Node n) {
            return EctceteraResearchMap.secret(n.chapter().key()) != 0
                    && !EctceteraResearchMap.unlocked(n.chapter().key(), tier, secrets)
                    ? Component.translatable(UI + "secret") : chapterTitle(n.chapter().key());
        }

        /**
         * The station always shows its own guidance. Otherwise a chapter whose tier is above the
         * current tier asks for the upgrade material of that tier. The exception is haint_garb
         * once the tier is at least 2 and bit 4 is set, which, like any other case, shows
         * insight_required.
         */
        private Component requirement(EctceteraResearchMap.Node n) {
            if (n.chapter().key().equals("mortality_research_station")) {
                return Component.translatable("insight.mortal_expansion.mortality_research_station.guidance");
            }
            return n.chapter().tier() > tier && (!n.chapter().key().equals("haint_garb")
                    || tier < 2 || (secrets & 4) == 0)
                    ? Component.translatable(UI + "upgrade", Component.translatable(UI + "material." + n.chapter().tier()))
                    : Component.translatable(UI + "insight_required");
        }

        /**
         * Draws a 1 px elbow: horizontally to the midpoint x, vertically there, then horizontally
         * to the end. The +1 on each max makes sure a segment of zero length still covers one
         * pixel.
         */
        private void line(GuiGraphics g, int ax, int ay, int bx, int by, int color) {
            int elbow = (ax + bx) / 2;
            g.fill(Math.min(ax, elbow), ay, Math.max(ax, elbow) + 1, ay + 1, color);
            g.fill(elbow, Math.min(ay, by), elbow + 1, Math.max(ay, by) + 1, color);
            g.fill(Math.min(elbow, bx), by, Math.max(elbow, bx) + 1, by + 1, color);
        }

        /**
         * Widgets are drawn here rather than through super.render, so render decides their place
         * in the draw order, above the map and below the tooltip.
         */
        private void renderWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            for (var w : renderables) {
                w.render(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public void render(GuiGraphics g, int mx, int my, float pt) {
            renderBackground(g, mx, my, pt);
            g.fill(6, 6, width - 6, height - 6, 0xF01B2227);
            g.fill(left() - 2, top() - 2, right() + 2, bottom() + 2, 0xFF6B817A);
            g.drawString(font, title, 14, 17, 0xCEE7D3, false);
            g.drawString(font, Component.translatable(UI + "tier",
                    Component.translatable(UI + "tier." + Math.max(0, tier))), left(), 36, 0xACBDB3, false);
            if (entry == null) {
                g.fill(left(), top(), right(), bottom(), 0xFF242E2B);
                g.enableScissor(left(), top(), right(), bottom());
                // The grid is shifted by pan modulo 32 so it moves with the map. Java's % keeps
                // the sign, so panX -40 gives -8, and the scissor clips the line that starts left
                // of the panel. Grid spacing does not change with zoom.
                int ox = (int) (panX % 32), oy = (int) (panY % 32);
                for (int x = left() + ox; x < right(); x += 32) {
                    g.fill(x, top(), x + 1, bottom(), 0xFF303A35);
                }
                for (int yy = top() + oy; yy < bottom(); yy += 32) {
                    g.fill(left(), yy, right(), yy + 1, 0xFF303A35);
                }
                // Links are drawn before nodes so the nodes cover them. A parent is looked up only
                // within the same category, and the line colour follows whether the child is
                // unlocked.
                List<EctceteraResearchMap.Node> nodes = EctceteraResearchMap.nodes(category);
                for (EctceteraResearchMap.Node node : nodes) {
                    nodes.stream().filter(p -> p.chapter().key().equals(node.parent())).findFirst()
                            .ifPresent(p -> line(g, x(p), y(p), x(node), y(node),
                                    EctceteraResearchMap.unlocked(node.chapter().key(), tier, secrets)
                                            ? 0xFF759C81 : 0xFF505A54));
                }
                // When hit areas overlap, the node drawn last wins.
                EctceteraResearchMap.Node hovered = null;
                for (EctceteraResearchMap.Node node : nodes) {
                    boolean open = EctceteraResearchMap.unlocked(node.chapter().key(), tier, secrets);
                    int nx = x(node), ny = y(node), r = (int) (15 * zoom);
                    g.fill(nx - r - 2, ny - r - 2, nx + r + 2, ny + r + 2, open ? 0xFF9ECB9F : 0xFF5B6461);
                    g.fill(nx - r, ny - r, nx + r, ny + r, open ? 0xFF344B3B : 0xFF222A27);
                    g.pose().pushPose();
                    // Items are 16 px, so shifting by 8 * zoom before scaling centres the icon on
                    // the node.
                    g.pose().translate(nx - 8 * zoom, ny - 8 * zoom, 0);
                    g.pose().scale((float) zoom, (float) zoom, 1);
                    g.renderItem(new ItemStack(open ? icon(node.chapter().key()) : Items.BOOK), 0, 0);
                    g.pose().popPose();
                    g.drawCenteredString(font, label(node), nx, ny + r + 5, open ? 0xD6E6D6 : 0x8E9990);
                    // Hovering uses a half-width of r + 3 px, while mouseClicked tests against 18
                    // * zoom.
                    if (mapContains(mx, my) && Math.abs(mx - nx) <= r + 3 && Math.abs(my - ny) <= r + 3) {
                        hovered = node;
                    }
                }
                // The scissor is turned off before the widgets are drawn so buttons outside the
                // panel are not clipped.
                g.disableScissor();
                renderWidgets(g, mx, my, pt);
                if (hovered != null) {
                    g.renderComponentTooltip(font, EctceteraResearchMap.unlocked(hovered.chapter().key(), tier, secrets)
                            ? List.of(label(hovered)) : List.of(label(hovered), requirement(hovered)), mx, my);
                }
                g.drawString(font, notice.getString().isEmpty()
                        ? Component.translatable(UI + "controls") : notice, left(), height - 34, 0xB5CBB9, false);
            } else {
                g.fill(left(), top(), right(), bottom(), 0xFFE0D3AF);
                g.drawCenteredString(font, chapterTitle(entry.key()), (left() + right()) / 2, top() + 10, 0x463D2A);
                int wrap = Math.max(30, right() - left() - 32);
                int by = top() + 32;
                // At least one line is always shown, even on very short screens.
                int visible = Math.max(1, (bottom() - by - 12) / font.lineHeight);
                List<FormattedCharSequence> lines = font.split(body(entry.key(), part, secrets), wrap);
                // This is the only upper bound on the scroll, because the line count is known only
                // after wrapping. For example, 40 lines with 12 visible allow scrolling up to 28.
                bodyScroll = Math.clamp(bodyScroll, 0, Math.max(0, lines.size() - visible));
                g.enableScissor(left() + 8, by, right() - 8, bottom() - 8);
                for (int i = bodyScroll; i < Math.min(lines.size(), bodyScroll + visible); i++) {
                    g.drawString(font, lines.get(i), left() + 16, by + (i - bodyScroll) * font.lineHeight, 0x463D2A, false);
                }
                g.disableScissor();
                g.drawCenteredString(font, Component.translatable(UI + "page", part, entry.pages()),
                        (left() + right()) / 2, height - 56 + 3, 0xCAD7CC);
                renderWidgets(g, mx, my, pt);
            }
        }

        @Override
        public boolean mouseClicked(double mx, double my, int button) {
            // Widgets get the click first, and only left clicks inside the map go on to node hit
            // tests. A click on an unlocked node opens it at page 1, a click on a locked one sets
            // notice, and a click on empty space starts a drag.
            if (super.mouseClicked(mx, my, button)) {
                return true;
            }
            if (button != 0 || !mapContains(mx, my)) {
                return false;
            }
            for (EctceteraResearchMap.Node node : EctceteraResearchMap.nodes(category)) {
                if (Math.abs(mx - x(node)) <= 18 * zoom && Math.abs(my - y(node)) <= 18 * zoom) {
                    if (EctceteraResearchMap.unlocked(node.chapter().key(), tier, secrets)) {
                        entry = node.chapter();
                        part = 1;
                        bodyScroll = 0;
                        controls();
                    } else {
                        notice = requirement(node);
                    }
                    return true;
                }
            }
            dragging = true;
            return true;
        }

        @Override
        public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
            if (entry == null && dragging && button == 0) {
                // Pan is clamped only while dragging.
                panX = Math.clamp(panX + dx, -650, 250);
                panY = Math.clamp(panY + dy, -650, 250);
                return true;
            }
            return super.mouseDragged(mx, my, button, dx, dy);
        }

        @Override
        public boolean mouseReleased(double mx, double my, int button) {
            // Clears the drag state on release of any button.
            dragging = false;
            return super.mouseReleased(mx, my, button);
        }

        @Override
        public boolean mouseScrolled(double mx, double my, double ax, double ay) {
            if (entry != null) {
                // ay is cast to int before being multiplied, so one wheel notch of 1.0 moves three
                // lines.
                bodyScroll = Math.max(0, bodyScroll - (int) ay * 3);
                return true;
            }
            if (mapContains(mx, my)) {
                // Zooms about the cursor by keeping the map point under it fixed. For example, at
                // local x 200 with panX 0, going from zoom 1 to 1.1 gives panX 200 - 220 = -20,
                // and -20 + 200 * 1.1 is back at 200. Pan is not clamped here.
                double next = Math.clamp(zoom + ay * .1D, .65D, 1.5D);
                double factor = next / zoom;
                panX = mx - left() - (mx - left() - panX) * factor;
                panY = my - top() - (my - top() - panY) * factor;
                zoom = next;
                return true;
            }
            return super.mouseScrolled(mx, my, ax, ay);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // In a chapter, Escape returns to the map. On the map it falls
            // through and closes the screen.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE && entry != null) {
                entry = null;
                controls();
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean isPauseScreen() {
            // Returning false means the game is not paused while the book is open.
            return false;
        }
    }
}
