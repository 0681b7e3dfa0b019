// Stand-in for net.neoforged.neoforge.client.model.DynamicFluidContainerModel, not the real class.
package net.neoforged.neoforge.client.model;

public class DynamicFluidContainerModel {
    public static class Colors {
    }
}
