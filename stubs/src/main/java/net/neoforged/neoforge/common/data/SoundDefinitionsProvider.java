// Stand-in for net.neoforged.neoforge.common.data.SoundDefinitionsProvider, not the real class.
package net.neoforged.neoforge.common.data;

public class SoundDefinitionsProvider {
}
