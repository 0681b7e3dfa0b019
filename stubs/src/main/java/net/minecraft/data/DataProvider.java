// Stand-in for net.minecraft.data.DataProvider, not the real class.
package net.minecraft.data;

public interface DataProvider {
}
