// Stand-in for net.neoforged.neoforge.common.conditions.ICondition, not the real class.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
