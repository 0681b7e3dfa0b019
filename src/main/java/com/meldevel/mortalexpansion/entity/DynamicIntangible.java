/*
 * Lets an entity switch its intangibility on and off at runtime.
 */
package com.meldevel.mortalexpansion.entity;

public interface DynamicIntangible {
	boolean isCurrentlyIntangible();
}
