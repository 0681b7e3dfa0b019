// Stand-in for com.mojang.math.Axis, not the real class.
package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Lacks the public XN, YN and ZN.
 */
public interface Axis {
    Axis XP = a -> new Quaternionf().rotationX(a);
    Axis YP = a -> new Quaternionf().rotationY(a);
    Axis ZP = a -> new Quaternionf().rotationZ(a);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
