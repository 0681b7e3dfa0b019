// Stand-in for net.minecraft.util.valueproviders.IntProvider, not the real class.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int sample(RandomSource random);
}
