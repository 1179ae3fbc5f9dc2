/*
 * Holds process-wide mod state: the ids registered through registerMod, which the debug command
 * uses for its _only toggles, a lazily built path-type cache per Level, and the debugging flag.
 * init sets up optional azurelib support before the packet layer.
 */
package travelers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathTypeCache;
import travelers.server.packet.TravelersPackets;
import travelers.util.TravelersAzure;
import travelers.util.helper.PlatformHelper;

public class TravelersMain {
    public static final Set<String> registeredLocations = new HashSet<>();
    private static final HashMap<Level, TravelersPathTypeCache> cache = new HashMap<>();
    public static boolean isDebugging = false;
    public static MinecraftServer server;

    public static void init() {
        if (PlatformHelper.properties.isModLoaded("azurelib")) {
            TravelersAzure.init();
        }
        TravelersPackets.init();
    }

    /**
     * Creates the cache on the first request for a level and returns that same instance
     * afterwards; nothing here ever removes an entry.
     */
    public static TravelersPathTypeCache getCache(Level level) {
        if (cache.get(level) == null) {
            cache.put(level, new TravelersPathTypeCache());
        }
        return cache.get(level);
    }

    /**
     * A repeated id is logged as a warning and otherwise ignored, so the set holds each id once,
     * in its original case.
     */
    public static void registerMod(String modId) {
        if (registeredLocations.contains(modId)) {
            TravelersConstants.LOGGER.warn("{} | Has been registered twice, might be an issue!", modId);
            return;
        }
        registeredLocations.add(modId);
    }

    public static void enableDebugMode() {
        isDebugging = true;
    }

    public static ResourceLocation createId(String id) {
        return new ResourceLocation("travelerslib", id);
    }

    public static boolean isDebugging() {
        return isDebugging;
    }
}
