// Stand-in for net.minecraft.client.model.VillagerModel, not the real class.
package net.minecraft.client.model;

public class VillagerModel {
}
