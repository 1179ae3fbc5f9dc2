package travelers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathTypeCache;

class TravelersMainTest {

    @Test
    void modIdsAreKeptOnceAndEachLevelHasOneCache() {
        TestHost.boot();
        assertTrue(TravelersMain.isDebugging());
        try {
            TravelersMain.registerMod("OtherMod");
            Set<String> registered = new HashSet<>(TravelersMain.registeredLocations);
            assertTrue(registered.containsAll(Set.of("testmod", "OtherMod")));
            TravelersMain.registerMod("OtherMod");
            assertEquals(registered, TravelersMain.registeredLocations);
        } finally {
            TravelersMain.registeredLocations.remove("OtherMod");
        }
        ServerLevel level = TestHost.level();
        TravelersPathTypeCache cache = TravelersMain.getCache(level);
        assertSame(cache, TravelersMain.getCache(level));
        assertNotSame(cache, TravelersMain.getCache(TestHost.level()));
    }
}
