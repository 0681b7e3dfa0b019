// Stand-in for net.neoforged.neoforge.client.extensions.common.IClientItemExtensions, not the real class.
package net.neoforged.neoforge.client.extensions.common;

public class IClientItemExtensions {
}
