// Stand-in for net.neoforged.neoforge.common.data.ExistingFileHelper, not the real class.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
