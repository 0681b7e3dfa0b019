// Stand-in for net.neoforged.neoforge.network.registration.PayloadRegistrar, not the real class.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
