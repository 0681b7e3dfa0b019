// Stand-in for net.neoforged.neoforge.common.damagesource.DamageContainer, not the real class.
package net.neoforged.neoforge.common.damagesource;

public class DamageContainer {
}
