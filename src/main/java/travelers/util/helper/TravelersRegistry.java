/*
 * Binds one registry to one namespace so entries are registered by name alone through
 * PlatformHelper.register, optionally keeping each returned supplier by name.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class TravelersRegistry<T> {
    private final Registry<T> registry;
    private final String modId;
    private boolean storeValues = false;
    /**
     * This is null unless storeValues() has been called, so getValues() returns null in that case.
     */
    private HashMap<String, Supplier<T>> values;

    public TravelersRegistry(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public TravelersRegistry<T> storeValues() {
        this.storeValues = true;
        this.values = new HashMap<>();
        return this;
    }

    public Supplier<T> register(String name, Supplier<T> supplier) {
        Supplier<T> tSupplier = PlatformHelper.register(this.registry, new ResourceLocation(this.modId, name), supplier);
        if (this.storeValues) {
            // A repeated name overwrites the earlier entry. After PlatformHelper is locked, the
            // stored value is null.
            values.put(name, tSupplier);
        }
        return tSupplier;
    }

    public HashMap<String, Supplier<T>> getValues() {
        return values;
    }
}
