// Stand-in for net.minecraft.client.model.HumanoidModel, not the real class.
package net.minecraft.client.model;

public class HumanoidModel {
    public static class ArmPose {
    }
}
