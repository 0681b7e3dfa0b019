// Stand-in for net.minecraft.util.datafix.DataFixTypes, not the real class.
package net.minecraft.util.datafix;

public enum DataFixTypes { SAVED_DATA }
