// Stand-in for net.neoforged.neoforge.common.Tags, not the real class.
package net.neoforged.neoforge.common;

public class Tags {
    public static class DamageTypes {
    }
}
