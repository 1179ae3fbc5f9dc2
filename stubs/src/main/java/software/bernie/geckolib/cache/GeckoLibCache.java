// Stand-in for GeckoLib's GeckoLibCache, so the mod runs here. Holds only the namespaces its loader skips.
package software.bernie.geckolib.cache;

import java.util.HashSet;
import java.util.Set;

public final class GeckoLibCache {
    private static final Set<String> EXCLUDED_NAMESPACES = new HashSet<>();
}
