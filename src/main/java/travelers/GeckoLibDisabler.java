/*
 * Excludes a mod's namespace, lowercased with the root locale, from GeckoLib through a mixin
 * accessor.
 */
package travelers;

import java.util.Locale;

import travelers.mixin.GeckoLibCacheAccessor;

public class GeckoLibDisabler {
    public static synchronized void disableGecko(final String modId) {
        GeckoLibCacheAccessor.getExcludedNamespaces().add(modId.toLowerCase(Locale.ROOT));
    }
}
