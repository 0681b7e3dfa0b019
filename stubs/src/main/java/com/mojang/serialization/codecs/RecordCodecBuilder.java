// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder, not the real class.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
