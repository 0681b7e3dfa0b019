// Stand-in for net.neoforged.neoforge.attachment.AttachmentType, not the real class.
package net.neoforged.neoforge.attachment;

public class AttachmentType {
}
