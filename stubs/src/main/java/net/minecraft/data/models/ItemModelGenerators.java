// Stand-in for net.minecraft.data.models.ItemModelGenerators, not the real class.
package net.minecraft.data.models;

public class ItemModelGenerators {
}
