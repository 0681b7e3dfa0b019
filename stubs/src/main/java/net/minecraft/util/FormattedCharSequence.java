// Stand-in for net.minecraft.util.FormattedCharSequence, not the real class.
package net.minecraft.util;

public class FormattedCharSequence {
}
