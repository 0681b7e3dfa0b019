// Stand-in for net.minecraft.network.chat.ComponentSerialization, not the real class.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class ComponentSerialization {
    private ComponentSerialization() {}
    public static final Codec<Component> CODEC = Codec.of(new Codec.Enc<>() {
        public <T> DataResult<T> write(Component c, DynamicOps<T> o) { return DataResult.success(encode(c, o)); }
    }, new Codec.Dec<>() {
        public <T> DataResult<Component> read(DynamicOps<T> o, T t) { try { return DataResult.success(decode(o, t)); } catch (RuntimeException e) { return DataResult.error(e::toString); } }
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * Every component is written as a map here, even plain unstyled text; Minecraft's codec writes
     * such text as a bare string.
     */
    private static <T> T encode(Component c, DynamicOps<T> o) {
        Map<String, T> m = new LinkedHashMap<>();
        switch (c.getContents()) {
            case TranslatableContents t -> {
                m.put("translate", o.createString(t.key()));
                if (t.fallback() != null) m.put("fallback", o.createString(t.fallback()));
                if (t.args().length > 0) {
                    List<T> args = new ArrayList<>();
                    for (Object a : t.args()) args.add(a instanceof Component ac ? encode(ac, o) : a instanceof Number n ? o.createNumeric(n) : a instanceof Boolean b ? o.createBoolean(b) : o.createString(String.valueOf(a)));
                    m.put("with", o.createList(args.stream()));
                }
            }
            case KeybindContents k -> m.put("keybind", o.createString(k.name()));
            default -> m.put("text", o.createString(c.getContents().text()));
        }
        // Hover events and fonts are neither written nor read here, unlike Minecraft, because this
        // Style has no such fields.
        Style s = c.getStyle();
        if (s.getColor() != null) m.put("color", o.createString(s.getColor().serialize()));
        putFlag(m, o, "bold", s.bold()); putFlag(m, o, "italic", s.italic()); putFlag(m, o, "underlined", s.underlined());
        putFlag(m, o, "strikethrough", s.strikethrough()); putFlag(m, o, "obfuscated", s.obfuscated());
        if (s.getInsertion() != null) m.put("insertion", o.createString(s.getInsertion()));
        if (s.getClickEvent() != null) m.put("clickEvent", o.createMap(Map.of("action", o.createString(s.getClickEvent().action().getName()), "value", o.createString(s.getClickEvent().value()))));
        if (!c.getSiblings().isEmpty()) m.put("extra", o.createList(c.getSiblings().stream().map(x -> encode(x, o))));
        return o.createMap(m);
    }
    private static <T> void putFlag(Map<String, T> m, DynamicOps<T> o, String k, Boolean v) { if (v != null) m.put(k, o.createBoolean(v)); }

    private static <T> Component decode(DynamicOps<T> o, T t) {
        if (o.getStringValue(t).result().isPresent()) return Component.literal(o.getStringValue(t).getOrThrow());
        // Only a bare string or a map decodes here; Minecraft's codec also reads a list, taking
        // the first element and appending the rest as siblings.
        Map<String, T> m = o.getMap(t).getOrThrow();
        MutableComponent c;
        if (m.containsKey("translate")) {
            List<Object> args = new ArrayList<>();
            if (m.containsKey("with")) o.getStream(m.get("with")).getOrThrow().forEach(a -> args.add(o.getMap(a).isSuccess() ? decode(o, a)
                    : o.getStringValue(a).result().<Object>map(x -> x).orElseGet(() -> o.getNumberValue(a).getOrThrow())));
            String fb = m.containsKey("fallback") ? o.getStringValue(m.get("fallback")).getOrThrow() : null;
            c = Component.translatableWithFallback(str(o, m, "translate"), fb, args.toArray());
        } else if (m.containsKey("keybind")) c = Component.keybind(str(o, m, "keybind"));
        else c = Component.literal(m.containsKey("text") ? str(o, m, "text") : "");
        Style s = Style.EMPTY;
        if (m.containsKey("color")) s = s.withColor(TextColor.parseColor(str(o, m, "color")));
        s = s.withBold(flag(o, m, "bold")).withItalic(flag(o, m, "italic")).withUnderlined(flag(o, m, "underlined")).withStrikethrough(flag(o, m, "strikethrough")).withObfuscated(flag(o, m, "obfuscated"));
        if (m.containsKey("insertion")) s = s.withInsertion(str(o, m, "insertion"));
        if (m.containsKey("clickEvent")) {
            Map<String, T> ce = o.getMap(m.get("clickEvent")).getOrThrow();
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(str(o, ce, "action").toUpperCase(java.util.Locale.ROOT)), str(o, ce, "value")));
        }
        c.setStyle(s);
        if (m.containsKey("extra")) o.getStream(m.get("extra")).getOrThrow().forEach(e -> c.append(decode(o, e)));
        return c;
    }
    private static <T> String str(DynamicOps<T> o, Map<String, T> m, String k) { return o.getStringValue(m.get(k)).getOrThrow(); }
    private static <T> Boolean flag(DynamicOps<T> o, Map<String, T> m, String k) { return m.containsKey(k) ? o.getBooleanValue(m.get(k)).getOrThrow() : null; }
}
