// Stand-in for net.minecraft.util.valueproviders.UniformInt, not the real class.
package net.minecraft.util.valueproviders;

public class UniformInt {
}
