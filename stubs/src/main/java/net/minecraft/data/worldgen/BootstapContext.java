// Stand-in for Minecraft 1.20.1's BootstapContext, so the mod runs here.
package net.minecraft.data.worldgen;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

// Collects what a bootstrap registers, in order; lookups hand out holders on demand.
public class BootstapContext<T> {
    private final Map<ResourceKey<T>, T> registered = new LinkedHashMap<>();

    // lookup: references bound to the built-in registry's entry when it has one.
    public <S> HolderGetter<S> m_255420_(ResourceKey<? extends Registry<? extends S>> registryKey) {
        Registry<S> registry = BuiltInRegistries.byKey(registryKey);
        return new HolderGetter<>() {
            @Override
            public Holder.Reference<S> m_255043_(ResourceKey<S> key) {
                return Holder.Reference.createStandAlone(key, registry.get(key.location()));
            }

            @Override
            public HolderSet.Named<S> m_254956_(TagKey<S> tag) {
                return new HolderSet.Named<>(tag);
            }
        };
    }

    // register
    public Holder.Reference<T> m_255272_(ResourceKey<T> key, T value) {
        if (registered.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration for " + key);
        }
        registered.put(key, value);
        return Holder.Reference.createStandAlone(key, value);
    }

    public Map<ResourceKey<T>, T> registered() {
        return Collections.unmodifiableMap(registered);
    }
}
