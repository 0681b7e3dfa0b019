// Stand-in for net.minecraft.world.damagesource.DamageType, not the real class.
package net.minecraft.world.damagesource;

/**
 * Lacks Minecraft's effects and death-message-type fields, so the codec covers only three keys.
 */
public record DamageType(String msgId, DamageScaling scaling, float exhaustion) {
    public static final com.mojang.serialization.Codec<DamageType> DIRECT_CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            com.mojang.serialization.Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            com.mojang.serialization.Codec.STRING.xmap(s -> DamageScaling.valueOf(s.toUpperCase(java.util.Locale.ROOT)), s -> s.name().toLowerCase(java.util.Locale.ROOT)).fieldOf("scaling").forGetter(DamageType::scaling),
            com.mojang.serialization.Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)).apply(i, DamageType::new));
    public DamageType(String msgId, float exhaustion) { this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion); }
}
