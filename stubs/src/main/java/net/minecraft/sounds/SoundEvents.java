// Stand-in for net.minecraft.sounds.SoundEvents, not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = holder("particle.soul_escape");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final SoundEvent IRON_GOLEM_REPAIR = register("entity.iron_golem.repair");
    public static final SoundEvent STONE_STEP = register("block.stone.step");

    private static SoundEvent register(String name) { return holder(name).value(); }
    private static Holder.Reference<SoundEvent> holder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
