// Stand-in for net.minecraft.sounds.SoundEvent, not the real class.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, Optional.empty()); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, Optional.of(range)); }
    public ResourceLocation getLocation() { return location; }
    public float getRange(float volume) { return fixedRange.orElse(volume > 1f ? 16f * volume : 16f); }
}
