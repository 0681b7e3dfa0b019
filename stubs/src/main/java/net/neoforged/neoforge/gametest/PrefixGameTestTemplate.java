// Stand-in for net.neoforged.neoforge.gametest.PrefixGameTestTemplate, not the real class.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate {
    boolean value();
}
