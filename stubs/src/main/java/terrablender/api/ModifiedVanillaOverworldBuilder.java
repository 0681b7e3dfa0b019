// Stand-in for terrablender.api.ModifiedVanillaOverworldBuilder, not the real class.
package terrablender.api;

public class ModifiedVanillaOverworldBuilder {
}
