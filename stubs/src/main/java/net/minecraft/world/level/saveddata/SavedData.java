// Stand-in for net.minecraft.world.level.saveddata.SavedData, not the real class.
package net.minecraft.world.level.saveddata;

public class SavedData {
}
