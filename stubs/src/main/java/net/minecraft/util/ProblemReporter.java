// Stand-in for net.minecraft.util.ProblemReporter, not the real class.
package net.minecraft.util;

public class ProblemReporter {
    public static class Collector {
    }
}
