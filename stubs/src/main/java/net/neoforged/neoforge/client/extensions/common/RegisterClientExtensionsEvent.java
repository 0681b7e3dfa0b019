// Stand-in for net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent, not the real class.
package net.neoforged.neoforge.client.extensions.common;

public class RegisterClientExtensionsEvent {
}
