// Stand-in for net.minecraft.world.level.storage.loot.entries.LootItem, not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class LootItem {
    public static LootPoolEntryContainer.Builder<?> lootTableItem(ItemLike item) {
        var b = new LootPoolEntryContainer.Entry("minecraft:item");
        b.json().addProperty("name", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        return b;
    }
}
