// Stand-in for net.minecraft.world.level.GameRules, not the real class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>("doMobSpawning", true);
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>("keepInventory", false);
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public record Key<T>(String id, boolean initial) {}
    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean get() { return value; }
        /**
         * The server argument is ignored and no change callback runs, whereas vanilla passes the
         * server on to the rule's change listener.
         */
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.initial())); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
}
