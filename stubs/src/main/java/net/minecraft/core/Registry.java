// Stand-in for Minecraft 1.20.1's Registry, so the mod runs here.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A plain keyed store: entries in registration order, looked up by location or by value.
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    /**
     * Registration never closes in this stub, while real Minecraft freezes its built-in registries
     * after startup and rejects any later registration.
     */
    public T register(ResourceLocation location, T value) {
        if (byLocation.containsKey(location)) {
            throw new IllegalStateException("Duplicate registration of " + location + " in " + key.location());
        }
        byLocation.put(location, value);
        byValue.put(value, location);
        return value;
    }

    public T get(ResourceLocation location) {
        return byLocation.get(location);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
