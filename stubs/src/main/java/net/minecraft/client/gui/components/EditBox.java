// Stand-in for net.minecraft.client.gui.components.EditBox, not the real class.
package net.minecraft.client.gui.components;

public class EditBox {
}
