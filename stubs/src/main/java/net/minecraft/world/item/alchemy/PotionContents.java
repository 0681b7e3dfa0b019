// Stand-in for net.minecraft.world.item.alchemy.PotionContents, not the real class.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of()); }

    public boolean is(Holder<Potion> other) { return potion.isPresent() && potion.get().is(other); }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> out = new ArrayList<>();
        potion.ifPresent(p -> out.addAll(p.value().getEffects()));
        out.addAll(customEffects);
        return out;
    }
}
