// Stand-in for net.minecraft.core.component.DataComponentType, not the real class.
package net.minecraft.core.component;

public class DataComponentType {
}
