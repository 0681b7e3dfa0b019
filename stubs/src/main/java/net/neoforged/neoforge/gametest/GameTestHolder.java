// Stand-in for net.neoforged.neoforge.gametest.GameTestHolder, not the real class.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
    String value();
}
