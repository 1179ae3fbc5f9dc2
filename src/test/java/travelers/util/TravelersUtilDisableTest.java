/*
 * Checks how TravelersUtil disables a mod id for AzureLib and GeckoLib, first with both libraries
 * in ModList and then with only travelerslib. With the libraries present, an Azure call adds the
 * id to AzResourceCache's excluded namespaces, and a Gecko call records it, case kept, in
 * getDisabledModIds. Without them, the Azure call changes nothing while Gecko calls are still
 * recorded. Each test undoes its changes in finally, because these static collections and ModList
 * outlive a single test.
 */
package travelers.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mod.azure.azurelib.cache.AzResourceCache;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.cache.GeckoLibCache;
import travelers.TestHost;
import travelers.mixin.GeckoLibCacheAccessor;

class TravelersUtilDisableTest {

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @Test
    void namespaceIsExcludedFromAzureAndRecordedForGecko() throws Exception {
        try {
            TravelersUtil.disableModForAzure("azmod");
            assertTrue(AzResourceCache.EXCLUDED_NAMESPACES.contains("azmod"));
            TravelersUtil.disableModForGecko("GeoMod");
            assertTrue(TravelersUtil.getDisabledModIds().contains("GeoMod"));
            // Takes the field name from the accessor's @Accessor value, so the mixin and
            // GeckoLibCache must agree on a static Set field of that name.
            Accessor accessor = GeckoLibCacheAccessor.class.getMethod("getExcludedNamespaces").getAnnotation(Accessor.class);
            Field target = GeckoLibCache.class.getDeclaredField(accessor.value());
            assertTrue(Modifier.isStatic(target.getModifiers()));
            assertEquals(Set.class, target.getType());
        } finally {
            AzResourceCache.EXCLUDED_NAMESPACES.remove("azmod");
            TravelersUtil.getDisabledModIds().remove("GeoMod");
        }
    }

    @Test
    void withoutTheLibrariesAzureIsLeftAloneAndGeckoStillRecordsEveryCall() {
        ModList.set(List.of("travelerslib"));
        try {
            TravelersUtil.disableModForAzure("noazmod");
            assertFalse(AzResourceCache.EXCLUDED_NAMESPACES.contains("noazmod"));
            TravelersUtil.disableModForGecko("nogeomod");
            TravelersUtil.disableModForGecko("nogeomod");
            // The list keeps duplicates: two calls give a count of two, which is why the cleanup
            // uses removeIf rather than a single remove.
            assertEquals(2, Collections.frequency(TravelersUtil.getDisabledModIds(), "nogeomod"));
        } finally {
            ModList.set(List.of("travelerslib", "azurelib", "geckolib"));
            TravelersUtil.getDisabledModIds().removeIf("nogeomod"::equals);
        }
    }
}
