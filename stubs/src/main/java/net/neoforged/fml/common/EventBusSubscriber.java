// Stand-in for net.neoforged.fml.common.EventBusSubscriber, not the real class.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    public enum Bus {
    }
}
