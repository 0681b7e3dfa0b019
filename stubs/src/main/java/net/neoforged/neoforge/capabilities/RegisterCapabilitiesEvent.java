// Stand-in for net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent, not the real class.
package net.neoforged.neoforge.capabilities;

public class RegisterCapabilitiesEvent {
}
