// Stand-in for net.neoforged.neoforge.attachment.AttachmentHolder, not the real class.
package net.neoforged.neoforge.attachment;

public class AttachmentHolder {
    public static class AsField {
    }
}
