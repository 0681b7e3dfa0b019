// Stand-in for net.minecraft.world.effect.MobEffectInstance, not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean showIcon() { return showIcon; }
    public boolean is(Holder<MobEffect> other) { return effect.equals(other) || effect.value() == other.value(); }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    /**
     * Unlike Minecraft, a weaker or shorter incoming instance is simply discarded; no hidden
     * effect is kept to resume after the stronger one ends.
     */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier || other.amplifier == amplifier && (other.isInfiniteDuration() || !isInfiniteDuration() && other.duration > duration)) {
            amplifier = other.amplifier; duration = other.duration; changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) { ambient = other.ambient; visible = other.visible; showIcon = other.showIcon; changed = true; }
        return changed;
    }
    public boolean tick(LivingEntity entity) {
        // Only exactly zero stops ticking; Minecraft also stops non-infinite negative durations,
        // which here keep counting down.
        if (duration == 0) return false;
        if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) return false;
        if (!isInfiniteDuration()) duration--;
        return duration != 0;
    }
}
