/*
 * JUnit checks of platform loading against the host that TestHost boots once per run. They cover:
 * the platform service classes resolve, the config holds its defaults and declared range, both
 * packet types go through the channel, a config file on disk is read and clamped, and mod lookup
 * falls back to the loading list before ModList exists. Tests that change static state put it back
 * in finally blocks, because every test shares the one booted host.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import mod.azure.azurelib.config.Configurable;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.LoadingModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersShakeCamera;
import travelers.util.TravelersAzure;
import travelers.util.helper.PlatformHelper;

class NeoTravelersTest {

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @Test
    void loadingFindsTheServicesReadsTheConfigAndRegistersBothPackets() throws Exception {
        assertInstanceOf(NeoGenericProperties.class, PlatformHelper.properties);
        assertInstanceOf(NeoClientProperties.class, PlatformHelper.clientProperties);
        assertTrue(TravelersAzure.config.screenShake);
        // With no config file, the intensity is expected at 0.5. The range of 0.1 to 1.0 is read
        // by reflection from the field's DecimalRange annotation.
        assertEquals(0.5, TravelersAzure.config.screenShakeIntensity);
        Configurable.DecimalRange range = TravelersConfig.class.getField("screenShakeIntensity").getAnnotation(Configurable.DecimalRange.class);
        assertEquals(0.1, range.min());
        assertEquals(1.0, range.max());
        // One node at (1, 2, 3), with its target at the same position. The debug data has two
        // empty node arrays and one target, giving the debug packet something to encode.
        TravelersPath path = new TravelersPath(List.of(new TravelersNode(1, 2, 3)), new BlockPos(1, 2, 3), true);
        path.setDebugData(new TravelersPath.DebugData(new TravelersNode[0], new TravelersNode[0], Set.of(new TravelersTarget(1, 2, 3))));
        assertDoesNotThrow(() -> NeoPackets.CHANNEL.sendToServer(new TravelersPathFindingDebug(7, path, 2f)));
        assertDoesNotThrow(() -> NeoPackets.CHANNEL.sendToServer(new TravelersShakeCamera()));
    }

    @Test
    void theConfigIsReadFromItsFileAndHeldToItsRange() throws Exception {
        TravelersConfig config = TravelersAzure.config;
        Path dir = Path.of("config"), file = dir.resolve("travelerslib.json");
        boolean hadDir = Files.isDirectory(dir);
        try {
            Files.createDirectories(dir);
            // An intensity of 7 lies above the 1.0 maximum, and after init it reads back as 1.0:
            // the value is clamped, not rejected. screenShake false shows the file overrides the
            // default true.
            Files.writeString(file, "{\"screenShake\": false, \"screenShakeIntensity\": 7}");
            TravelersMain.init();
            assertFalse(TravelersAzure.config.screenShake);
            assertEquals(1.0, TravelersAzure.config.screenShakeIntensity);
        } finally {
            Files.deleteIfExists(file);
            // The config directory is deleted only if this test created it, so an existing one
            // stays.
            if (!hadDir) Files.deleteIfExists(dir);
            // init replaced TravelersAzure.config with the object read from the file, so the
            // original is put back.
            TravelersAzure.config = config;
        }
    }

    @Test
    void modsAreLookedUpInTheLoadingListUntilModListExistsAndAzureGatesTheConfig() {
        TravelersConfig config = TravelersAzure.config;
        try {
            // With ModList cleared, isModLoaded must consult LoadingModList. "AzureLib" is
            // expected to match "azurelib", so names compare without regard to case.
            ModList.set(null);
            LoadingModList.set(List.of("AzureLib"));
            assertTrue(PlatformHelper.properties.isModLoaded("azurelib"));
            assertFalse(PlatformHelper.properties.isModLoaded("geckolib"));
            // With travelerslib as the only loaded mod, init leaves config null. The config is
            // therefore loaded only when azurelib is present.
            ModList.set(List.of("travelerslib"));
            TravelersAzure.config = null;
            TravelersMain.init();
            assertNull(TravelersAzure.config);
        } finally {
            TravelersAzure.config = config;
            LoadingModList.set(List.of());
            // Restores the three mods that boot set, so later tests see the same host.
            ModList.set(List.of("travelerslib", "azurelib", "geckolib"));
        }
    }
}
