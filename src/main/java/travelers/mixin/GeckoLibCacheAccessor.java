/*
 * Exposes GeckoLibCache's static EXCLUDED_NAMESPACES set through a Mixin accessor; Mixin supplies
 * the body that replaces the throw.
 */
package travelers.mixin;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.cache.GeckoLibCache;

@Mixin(GeckoLibCache.class)
public interface GeckoLibCacheAccessor {

    @Accessor("EXCLUDED_NAMESPACES")
    static Set<String> getExcludedNamespaces(){
        throw new AssertionError();
    }

}
