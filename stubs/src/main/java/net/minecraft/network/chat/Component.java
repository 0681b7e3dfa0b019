// Stand-in for net.minecraft.network.chat.Component, not the real class.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends com.mojang.brigadier.Message {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();

    @Override default String getString() { StringBuilder b = new StringBuilder(getContents().text()); for (Component c : getSiblings()) b.append(c.getString()); return b.toString(); }
    default MutableComponent plainCopy() { return MutableComponent.create(getContents()); }
    /**
     * Each sibling is deep-copied here, whereas Minecraft's copy puts the same sibling objects
     * into a new list.
     */
    default MutableComponent copy() { MutableComponent m = plainCopy().setStyle(getStyle()); getSiblings().forEach(s -> m.append(s.copy())); return m; }
    /**
     * The root style covers the whole text here, whereas Minecraft keeps each sibling's own style
     * in the visual order.
     */
    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }

    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new TranslatableContents(key, fallback, args)); }
    static MutableComponent keybind(String name) { return MutableComponent.create(new KeybindContents(name)); }
}
