// Stand-in for Minecraft 1.20.1's BuiltInRegistries, so the mod runs here.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();

    public static final Registry<EntityType<?>> f_256780_ = byKey(Registries.f_256939_);

    private BuiltInRegistries() {
    }

    // The registry of that key; an empty one is made and kept on first use.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<?>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry((ResourceKey) k));
    }
}
