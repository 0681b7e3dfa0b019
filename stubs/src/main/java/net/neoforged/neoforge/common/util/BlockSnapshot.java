// Stand-in for net.neoforged.neoforge.common.util.BlockSnapshot, not the real class.
package net.neoforged.neoforge.common.util;

public class BlockSnapshot {
}
