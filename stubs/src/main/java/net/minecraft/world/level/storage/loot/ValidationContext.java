// Stand-in for net.minecraft.world.level.storage.loot.ValidationContext, not the real class.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class ValidationContext {
    private final ProblemReporter reporter;
    private final LootContextParamSet params;
    private final HolderGetter.Provider resolver;
    private final String path;

    public ValidationContext(ProblemReporter reporter, LootContextParamSet params, HolderGetter.Provider resolver) { this(reporter, params, resolver, ""); }

    private ValidationContext(ProblemReporter reporter, LootContextParamSet params, HolderGetter.Provider resolver, String path) { this.reporter = reporter; this.params = params; this.resolver = resolver; this.path = path; }

    public ValidationContext forChild(String child) { return new ValidationContext(reporter, params, resolver, path + child); }

    /**
     * The key is ignored here, unlike Minecraft, which records it among the visited elements of
     * the new context.
     */
    public ValidationContext enterElement(String child, ResourceKey<?> key) { return forChild(child); }

    public LootContextParamSet getParams() { return params; }

    public void reportProblem(String problem) { reporter.report(path + ": " + problem); }
}
