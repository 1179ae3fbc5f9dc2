/*
 * Loads the platform services through ServiceLoader when the class initialises, and sends
 * registrations through register(). On Fabric the object is registered immediately and wrapped in
 * a constant supplier. Elsewhere the supplier is memoized and recorded in registryMap together
 * with its registry and id. Once lock() has been called, further registrations are only logged and
 * return null.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.LinkedHashSet;
import java.util.ServiceLoader;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import travelers.TravelersConstants;
import travelers.util.helper.obj.IClientProperties;
import travelers.util.helper.obj.IGenericProperties;
import travelers.util.helper.obj.TravelerRegistryObject;

public class PlatformHelper {

    public final static LinkedHashSet<TravelerRegistryObject<?>> registryMap = new LinkedHashSet<>();
    private static boolean locked;

    public static final IGenericProperties properties = load(IGenericProperties.class);
    public static final IClientProperties clientProperties = load(IClientProperties.class);

    /**
     * Takes the first provider found. With none it throws NullPointerException, and because the
     * two service fields call this during static initialisation, that makes the whole class fail
     * to initialise.
     */
    public static <T> T load(Class<T> clazz) {
        final T loadedService = ServiceLoader.load(clazz)
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        TravelersConstants.LOGGER.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }

    public static <T> Supplier<T> register(Registry<T> registry, ResourceLocation id, Supplier<T> supplier) {
        if (locked) {
            TravelersConstants.LOGGER.debug("Your registering {} after registry event was thrown", id);
            return null;
        }
        if (properties.getPlatformName().equalsIgnoreCase("fabric")) {
            T object = properties.register(registry, id, supplier);
            // Memoizing the already-built object means every get() returns that same instance.
            supplier = Suppliers.memoize(() -> object);
        } else {
            supplier = Suppliers.memoize(supplier);
            registryMap.add(new TravelerRegistryObject<>(registry, id, supplier));
        }
        return supplier;
    }

    public static void lock() {
        locked = true;
    }
}
