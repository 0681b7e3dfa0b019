// Stand-in for net.neoforged.neoforge.energy.IEnergyStorage, not the real class.
package net.neoforged.neoforge.energy;

public class IEnergyStorage {
}
