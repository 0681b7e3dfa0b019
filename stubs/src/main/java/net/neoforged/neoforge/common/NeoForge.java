// Stand-in for net.neoforged.neoforge.common.NeoForge, not the real class.
package net.neoforged.neoforge.common;

public class NeoForge {
}
