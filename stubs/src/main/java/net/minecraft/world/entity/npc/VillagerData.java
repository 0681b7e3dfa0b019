// Stand-in for net.minecraft.world.entity.npc.VillagerData, not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class VillagerData {
    private static final int[] NEXT_LEVEL_XP_THRESHOLDS = {0, 10, 70, 150, 250};
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerType type, VillagerProfession profession, int level) { this.type = type; this.profession = profession; this.level = Math.max(1, level); }
    public VillagerType getType() { return type; }
    public VillagerProfession getProfession() { return profession; }
    public int getLevel() { return level; }
    public VillagerData setType(VillagerType type) { return new VillagerData(type, profession, level); }
    public VillagerData setProfession(VillagerProfession profession) { return new VillagerData(type, profession, level); }
    public VillagerData setLevel(int level) { return new VillagerData(type, profession, level); }
    public static int getMaxXpPerLevel(int level) { return canLevelUp(level) ? NEXT_LEVEL_XP_THRESHOLDS[level] : 0; }
    public static boolean canLevelUp(int level) { return level >= 1 && level < 5; }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The type id is built from the record name, not looked up in a registry as the game's
        // types are.
        tag.putString("type", "minecraft:" + type.name());
        tag.putString("profession", BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession).toString());
        tag.putInt("level", level);
        return tag;
    }
    static VillagerData load(CompoundTag tag) {
        ResourceLocation type = ResourceLocation.tryParse(tag.getString("type"));
        VillagerProfession profession = BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceLocation.tryParse(tag.getString("profession")));
        return new VillagerData(type == null ? VillagerType.PLAINS : VillagerType.byName(type.getPath()), profession == null ? VillagerProfession.NONE : profession, tag.getInt("level"));
    }
}
