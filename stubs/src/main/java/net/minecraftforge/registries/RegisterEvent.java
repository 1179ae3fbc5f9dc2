// Stand-in for Forge 47's RegisterEvent, so the mod runs here. Posted once per registry key.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    // Only entries for this event's registry are taken, as on the host.
    public void register(ResourceKey<? extends Registry<?>> key, ResourceLocation location, Supplier<?> supplier) {
        if (key.equals(registryKey)) {
            BuiltInRegistries.<Object>byKey(key).register(location, supplier.get());
        }
    }
}
