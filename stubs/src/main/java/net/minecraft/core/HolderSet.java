// Stand-in for Minecraft 1.20.1's HolderSet, so the mod runs here.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public class HolderSet<T> {
    private final List<Holder<T>> contents;

    private HolderSet(List<? extends Holder<T>> contents) {
        this.contents = List.copyOf(contents);
    }

    // direct: a fixed list of holders.
    public static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> contents) {
        return new HolderSet<>(contents);
    }

    public Stream<Holder<T>> stream() {
        return contents.stream();
    }

    public int size() {
        return contents.size();
    }

    @Override
    public String toString() {
        return "HolderSet" + contents;
    }

    // A set named by a tag; no tag contents are loaded here, so it holds nothing.
    public static class Named<T> extends HolderSet<T> {
        private final TagKey<T> key;

        public Named(TagKey<T> key) {
            super(List.of());
            this.key = key;
        }

        public TagKey<T> key() {
            return key;
        }

        @Override
        public String toString() {
            return "Named(" + key.location() + ")";
        }
    }
}
