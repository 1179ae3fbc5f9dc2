/*
 * Checks mod id registration and per-level caching on the booted host. A second registerMod of the
 * same id leaves the set unchanged and writes a warning to standard error, which the test captures
 * by swapping System.err. The same level must give back the same cache, and a new level a
 * different one.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            // The autoflush flag of true puts the warning in the buffer before it is read.
            // System.err is put back in finally even if registerMod throws.
            System.setErr(new PrintStream(log, true));
            try {
                TravelersMain.registerMod("OtherMod");
            } finally {
                System.setErr(err);
            }
            assertEquals(registered, TravelersMain.registeredLocations);
            assertTrue(log.toString().contains("WARN travelerslib - OtherMod | Has been registered twice"), log.toString());
        } finally {
            // Removes the extra id so later tests see only "testmod".
            TravelersMain.registeredLocations.remove("OtherMod");
        }
        ServerLevel level = TestHost.level();
        TravelersPathTypeCache cache = TravelersMain.getCache(level);
        assertSame(cache, TravelersMain.getCache(level));
        assertNotSame(cache, TravelersMain.getCache(TestHost.level()));
    }
}
