// Stand-in for com.mojang.datafixers.types.Type, not the real class.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
