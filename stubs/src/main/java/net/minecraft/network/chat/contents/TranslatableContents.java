// Stand-in for net.minecraft.network.chat.contents.TranslatableContents, not the real class.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key, String fallback, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    public String getKey() { return key; }
    public String getFallback() { return fallback; }
    public Object[] getArgs() { return args; }

    @Override public String text() {
        String pattern = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder b = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument prints "null" here; Minecraft treats the pattern as malformed
                // and shows it unformatted.
                Object a = i >= 0 && i < args.length ? args[i] : null;
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(b).toString();
    }
    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && java.util.Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
