// Stand-in for com.mojang.serialization.Codec, not the real class.
package com.mojang.serialization;

public class Codec {
}
