// Stand-in for com.mojang.serialization.MapCodec, not the real class.
package com.mojang.serialization;

public class MapCodec {
}
