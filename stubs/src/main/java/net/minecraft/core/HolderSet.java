// Stand-in for net.minecraft.core.HolderSet, not the real class.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default Holder<T> get(int i) { return contents().get(i); }
    /**
     * Named sets also use this list search, while the real named set asks the holder itself
     * whether it carries the tag, so an unbound set can still match there.
     */
    default boolean contains(Holder<T> h) { return contents().contains(h); }
    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs static <T> HolderSet<T> direct(Holder<T>... hs) { return direct(List.of(hs)); }
    static <T> HolderSet<T> direct(List<? extends Holder<T>> hs) { List<Holder<T>> l = List.copyOf(hs); return () -> l; }
    @SafeVarargs static <E, T> HolderSet<T> direct(Function<E, Holder<T>> f, E... vs) { return direct(Stream.of(vs).map(f).toList()); }
    static <T> HolderSet<T> empty() { return direct(List.of()); }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        public Named(TagKey<T> key) { this.key = key; }
        public TagKey<T> key() { return key; }
        @Override public List<Holder<T>> contents() { return contents; }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        void bind(List<Holder<T>> l) { contents = List.copyOf(l); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
