// Stand-in for com.mojang.math.Axis, not the real class.
package com.mojang.math;

public enum Axis {
}
