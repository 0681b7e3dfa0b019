// Stand-in for net.minecraft.world.entity.npc.VillagerType, not the real class.
package net.minecraft.world.entity.npc;

import java.util.List;

public record VillagerType(String name) {
    /**
     * These are not registered anywhere, unlike the game's villager type registry entries.
     */
    public static final VillagerType DESERT = new VillagerType("desert");
    public static final VillagerType JUNGLE = new VillagerType("jungle");
    public static final VillagerType PLAINS = new VillagerType("plains");
    public static final VillagerType SAVANNA = new VillagerType("savanna");
    public static final VillagerType SNOW = new VillagerType("snow");
    public static final VillagerType SWAMP = new VillagerType("swamp");
    public static final VillagerType TAIGA = new VillagerType("taiga");
    static final List<VillagerType> ALL = List.of(DESERT, JUNGLE, PLAINS, SAVANNA, SNOW, SWAMP, TAIGA);

    static VillagerType byName(String name) { return ALL.stream().filter(t -> t.name.equals(name)).findFirst().orElse(PLAINS); }
    @Override public String toString() { return name; }
}
