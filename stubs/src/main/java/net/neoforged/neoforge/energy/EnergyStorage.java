// Stand-in for net.neoforged.neoforge.energy.EnergyStorage, not the real class.
package net.neoforged.neoforge.energy;

public class EnergyStorage {
}
