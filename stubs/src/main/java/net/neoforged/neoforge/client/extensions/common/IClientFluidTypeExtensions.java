// Stand-in for net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions, not the real class.
package net.neoforged.neoforge.client.extensions.common;

public class IClientFluidTypeExtensions {
}
