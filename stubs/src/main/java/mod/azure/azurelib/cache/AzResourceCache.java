// Stand-in for AzureLib's AzResourceCache, so the mod runs here. Keeps the geo models loaded by
// location (plain getModel); a namespace in EXCLUDED_NAMESPACES is not served (getModel gives null),
// as is a location with no model file.
package mod.azure.azurelib.cache;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mod.azure.azurelib.model.AzBakedModel;

import net.minecraft.resources.ResourceLocation;

public final class AzResourceCache {
    public static final Set<String> EXCLUDED_NAMESPACES = ConcurrentHashMap.newKeySet();
    private static final Map<ResourceLocation, Optional<AzBakedModel>> MODELS = new ConcurrentHashMap<>();

    private AzResourceCache() {
    }

    public static AzBakedModel getModel(ResourceLocation location) {
        if (EXCLUDED_NAMESPACES.contains(location.m_135827_())) {
            return null;
        }
        return MODELS.computeIfAbsent(location, AzBakedModel::load).orElse(null);
    }
}
