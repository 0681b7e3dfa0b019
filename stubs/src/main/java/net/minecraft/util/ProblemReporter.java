// Stand-in for net.minecraft.util.ProblemReporter, not the real class.
package net.minecraft.util;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

public interface ProblemReporter {
    ProblemReporter forChild(String name);
    void report(String message);

    class Collector implements ProblemReporter {
        private final Multimap<String, String> problems;
        private final String path;

        public Collector() { this(HashMultimap.create(), ""); }
        private Collector(Multimap<String, String> problems, String path) { this.problems = problems; this.path = path; }
        @Override public ProblemReporter forChild(String name) { return new Collector(problems, path + name); }
        @Override public void report(String message) { problems.put(path, message); }
        public Multimap<String, String> get() { return problems; }
    }
}
