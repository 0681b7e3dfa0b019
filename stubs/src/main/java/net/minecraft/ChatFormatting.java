// Stand-in for net.minecraft.ChatFormatting, not the real class.
package net.minecraft;

public enum ChatFormatting {
}
