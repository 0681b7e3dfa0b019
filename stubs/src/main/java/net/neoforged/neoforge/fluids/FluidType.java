// Stand-in for net.neoforged.neoforge.fluids.FluidType, not the real class.
package net.neoforged.neoforge.fluids;

public class FluidType {
    /**
     * Ignores properties, while NeoForge keeps density and viscosity.
     */
    public FluidType(Properties properties) {}

    public static final class Properties {
        private Properties() {}
        public static Properties create() { return new Properties(); }
        public Properties density(int density) { return this; }
        public Properties viscosity(int viscosity) { return this; }
    }
}
