/*
 * Registers the JSON-format config with AzureLib in init(), storing its instance in a static field
 * that stays null until then, and adds namespaces to AzureLib's excluded namespace set.
 */
package travelers.util;

import mod.azure.azurelib.AzureLibMod;
import mod.azure.azurelib.cache.AzResourceCache;
import mod.azure.azurelib.config.format.ConfigFormats;

import travelers.TravelersConfig;

public class TravelersAzure {
    public static TravelersConfig config;

    public static void init() {
        config = AzureLibMod.registerConfig(TravelersConfig.class, ConfigFormats.json()).getConfigInstance();
    }

    public static void disableMod(String modId) {
        AzResourceCache.EXCLUDED_NAMESPACES.add(modId);
    }
}
