// Stand-in for net.neoforged.neoforge.client.event.RenderLevelStageEvent, not the real class.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent {
    public enum Stage {
    }
}
