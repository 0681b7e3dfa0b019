// Stand-in for com.mojang.serialization.JsonOps, not the real class.
package com.mojang.serialization;

public class JsonOps {
}
