package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * A registration queued by PlatformHelper until the platform's register event for its registry.
 */
public record TravelerRegistryObject<T>(Registry<T> registry, ResourceLocation location, Supplier<T> supplier) {
}
