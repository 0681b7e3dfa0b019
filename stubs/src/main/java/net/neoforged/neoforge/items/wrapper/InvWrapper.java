// Stand-in for net.neoforged.neoforge.items.wrapper.InvWrapper, not the real class.
package net.neoforged.neoforge.items.wrapper;

public class InvWrapper {
}
