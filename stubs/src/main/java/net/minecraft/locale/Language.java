// Stand-in for net.minecraft.locale.Language, not the real class.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Starts empty, whereas the game loads its default English strings.
     */
    private static Language instance = new Language(new HashMap<>());
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) { this.entries = entries; }
    public static Language getInstance() { return instance; }
    public static void inject(Language l) { instance = l; }
    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public boolean has(String key) { return entries.containsKey(key); }
}
