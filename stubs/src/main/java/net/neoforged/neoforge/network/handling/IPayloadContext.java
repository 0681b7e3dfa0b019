// Stand-in for net.neoforged.neoforge.network.handling.IPayloadContext, not the real class.
package net.neoforged.neoforge.network.handling;

public class IPayloadContext {
}
