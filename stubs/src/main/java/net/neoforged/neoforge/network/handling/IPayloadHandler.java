// Stand-in for net.neoforged.neoforge.network.handling.IPayloadHandler, not the real class.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
