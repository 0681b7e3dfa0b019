// Stand-in for net.neoforged.neoforge.items.wrapper.SidedInvWrapper, not the real class.
package net.neoforged.neoforge.items.wrapper;

public class SidedInvWrapper {
}
