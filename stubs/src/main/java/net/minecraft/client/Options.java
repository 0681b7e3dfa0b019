// Stand-in for net.minecraft.client.Options, not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
