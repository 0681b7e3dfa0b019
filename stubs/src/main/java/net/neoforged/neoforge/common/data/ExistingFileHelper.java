// Stand-in for net.neoforged.neoforge.common.data.ExistingFileHelper, not the real class.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final List<Path> roots;
    private final boolean enabled;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(List<Path> roots, boolean enabled) { this.roots = roots; this.enabled = enabled; }

    private static String key(ResourceLocation loc, String type, String prefix) { return type + "/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath(); }

    public boolean exists(ResourceLocation loc, String type, String extension, String prefix) {
        if (!enabled || generated.contains(key(loc, type, prefix))) return true;
        // Only the given roots are searched here, while the library also finds the game's own
        // resources, such as vanilla parent models.
        for (Path root : roots) if (Files.exists(root.resolve(type).resolve(loc.getNamespace()).resolve(prefix).resolve(loc.getPath() + extension))) return true;
        return false;
    }

    public void trackGenerated(ResourceLocation loc, String type, String prefix) { generated.add(key(loc, type, prefix)); }
}
