// Stand-in for net.minecraft.gametest.framework.GameTestSequence, not the real class.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

public class GameTestSequence {
    private final GameTestHelper helper;
    private final Deque<BooleanSupplier> steps = new ArrayDeque<>();
    GameTestSequence(GameTestHelper helper) { this.helper = helper; }
    public GameTestSequence thenWaitUntil(Runnable check) {
        steps.add(() -> { try { check.run(); return true; } catch (GameTestAssertException e) { return false; } });
        return this;
    }
    public GameTestSequence thenExecute(Runnable action) { steps.add(() -> { action.run(); return true; }); return this; }
    public GameTestSequence thenIdle(int ticks) { int[] left = {ticks}; steps.add(() -> --left[0] < 0); return this; }
    public void thenSucceed() { steps.add(() -> { helper.succeed(); return true; }); }
    /**
     * Runs only when GameTestHelper.tick is called, not on each server tick as in the game's
     * framework.
     */
    boolean tick() {
        while (!steps.isEmpty() && steps.peek().getAsBoolean()) steps.poll();
        return steps.isEmpty();
    }
}
