// Stand-in for net.neoforged.neoforge.attachment.AttachmentHolder, not the real class.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder {
    private Map<AttachmentType<?>, Object> attachments;

    private Map<AttachmentType<?>, Object> map() { if (attachments == null) attachments = new IdentityHashMap<>(); return attachments; }
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) { return (T) map().computeIfAbsent(type, t -> type.defaultValue()); }
    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }
    public boolean hasData(AttachmentType<?> type) { return attachments != null && attachments.containsKey(type); }
    public boolean hasData(Supplier<? extends AttachmentType<?>> type) { return hasData(type.get()); }
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) map().put(type, data); }
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) { return setData(type.get(), data); }
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return attachments == null ? null : (T) attachments.remove(type); }
    public <T> T removeData(Supplier<AttachmentType<T>> type) { return removeData(type.get()); }

    @SuppressWarnings("unchecked")
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        if (attachments != null) attachments.forEach((type, value) -> {
            if (type.codec() == null) return;
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null) tag.put(id.toString(), ((AttachmentType<Object>) type).codec().encodeStart(NbtOps.INSTANCE, value).getOrThrow());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            // Unknown or codec-less keys are skipped silently here, and a value that fails to
            // parse throws; NeoForge logs an error and skips both.
            if (type != null && type.codec() != null) map().put(type, type.codec().parse(NbtOps.INSTANCE, tag.get(key)).getOrThrow());
        }
    }

    public void copyAttachmentsFrom(AttachmentHolder from, boolean death) {
        if (from.attachments != null) from.attachments.forEach((type, value) -> { if (!death || type.copyOnDeath()) copyOne(type, value); });
    }

    @SuppressWarnings("unchecked")
    private <T> void copyOne(AttachmentType<T> type, Object value) {
        Tag tag = type.codec() == null ? null : type.codec().encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
        map().put(type, tag == null ? value : type.codec().parse(NbtOps.INSTANCE, tag).getOrThrow());
    }

    public static class AsField extends AttachmentHolder {
        /**
         * Never read in this stub; NeoForge hands the exposed holder to attachment default
         * factories.
         */
        private final AttachmentHolder exposedHolder;
        public AsField(AttachmentHolder exposedHolder) { this.exposedHolder = exposedHolder; }
        public void deserializeInternal(HolderLookup.Provider provider, CompoundTag tag) { deserializeAttachments(provider, tag); }
    }
}
