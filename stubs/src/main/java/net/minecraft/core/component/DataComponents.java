// Stand-in for net.minecraft.core.component.DataComponents, not the real class.
package net.minecraft.core.component;

public class DataComponents {
}
