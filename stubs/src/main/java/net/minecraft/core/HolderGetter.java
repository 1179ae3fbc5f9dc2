// Stand-in for Minecraft 1.20.1's HolderGetter, so the mod runs here.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    // getOrThrow by key
    Holder.Reference<T> m_255043_(ResourceKey<T> key);

    // getOrThrow by tag
    HolderSet.Named<T> m_254956_(TagKey<T> tag);
}
