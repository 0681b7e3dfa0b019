// Stand-in for net.minecraft.client.gui.components.Button, not the real class.
package net.minecraft.client.gui.components;

public class Button {
}
