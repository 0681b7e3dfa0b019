// Stand-in for net.neoforged.neoforge.common.extensions.IMenuTypeExtension, not the real class.
package net.neoforged.neoforge.common.extensions;

public class IMenuTypeExtension {
}
