// Stand-in for net.minecraft.resources.ResourceLocation, not the real class.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException, where the real class throws ResourceLocationException,
        // so catch blocks for one miss the other.
        if (!valid(namespace, "abcdefghijklmnopqrstuvwxyz0123456789_-.") || !valid(path, "abcdefghijklmnopqrstuvwxyz0123456789_-./"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    private static boolean valid(String s, String allowed) { for (int i = 0; i < s.length(); i++) if (allowed.indexOf(s.charAt(i)) < 0) return false; return !s.isEmpty() || allowed.indexOf('/') < 0; }

    public static ResourceLocation fromNamespaceAndPath(String ns, String path) { return new ResourceLocation(ns, path); }
    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation(DEFAULT_NAMESPACE, path); }
    public static ResourceLocation parse(String s) { int i = s.indexOf(':'); return i < 0 ? withDefaultNamespace(s) : new ResourceLocation(i == 0 ? DEFAULT_NAMESPACE : s.substring(0, i), s.substring(i + 1)); }
    public static ResourceLocation tryParse(String s) { try { return parse(s); } catch (IllegalArgumentException e) { return null; } }
    public static DataResult<ResourceLocation> read(String s) { try { return DataResult.success(parse(s)); } catch (IllegalArgumentException e) { return DataResult.error(() -> "Not a valid resource location: " + s); } }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public ResourceLocation withPath(String p) { return new ResourceLocation(namespace, p); }
    public ResourceLocation withPrefix(String p) { return withPath(p + path); }
    public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }
    public String toLanguageKey() { return namespace + "." + path.replace('/', '.'); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return this == o || o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
