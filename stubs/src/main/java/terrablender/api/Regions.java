// Stand-in for terrablender.api.Regions, not the real class.
package terrablender.api;

public class Regions {
}
