// Stand-in for net.minecraft.advancements.critereon.StatePropertiesPredicate, not the real class.
package net.minecraft.advancements.critereon;

public class StatePropertiesPredicate {
    public static class Builder {
    }
}
