// Stand-in for terrablender.worldgen.RegionUtils, not the real class.
package terrablender.worldgen;

public class RegionUtils {
}
