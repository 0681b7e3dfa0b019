// Stand-in for terrablender.api.RegionType, not the real class.
package terrablender.api;

public enum RegionType { OVERWORLD, NETHER }
