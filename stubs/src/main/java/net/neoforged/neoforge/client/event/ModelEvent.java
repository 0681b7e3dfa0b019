// Stand-in for net.neoforged.neoforge.client.event.ModelEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class ModelEvent {
    public static class RegisterAdditional {
    }
}
