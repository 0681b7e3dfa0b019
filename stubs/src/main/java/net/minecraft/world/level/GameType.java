// Stand-in for net.minecraft.world.level.GameType, not the real class.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public int getId() { return ordinal(); }
    public static GameType byId(int id) { return id >= 0 && id < values().length ? values()[id] : SURVIVAL; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
    public boolean isCreative() { return this == CREATIVE; }
}
