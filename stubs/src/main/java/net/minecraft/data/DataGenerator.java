// Stand-in for net.minecraft.data.DataGenerator, not the real class.
package net.minecraft.data;

public class DataGenerator {
}
