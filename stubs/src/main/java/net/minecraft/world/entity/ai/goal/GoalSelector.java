// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector, not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    /**
     * This stub has no disabled flags; the game's selector skips goals that use a disabled flag.
     */
    public void tick() {
        List<WrappedGoal> goals = List.copyOf(availableGoals);
        for (WrappedGoal w : goals) if (w.isRunning() && !w.canContinueToUse()) w.stop();
        for (WrappedGoal w : goals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList()) {
            if (w.isRunning()) continue;
            List<WrappedGoal> blocking = goals.stream().filter(o -> o.isRunning() && o.getFlags().stream().anyMatch(w.getFlags()::contains)).toList();
            if (blocking.stream().allMatch(o -> o.canBeReplacedBy(w)) && w.canUse()) { blocking.forEach(WrappedGoal::stop); w.start(); }
        }
        for (WrappedGoal w : goals) if (w.isRunning()) w.tick();
    }
}
