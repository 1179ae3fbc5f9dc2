/*
 * Tests FogHandler, which eases a fog factor and a colour on each client END tick. It moves them
 * toward the fog data registered for the biome at the player's block and applies them to RenderFog
 * and ComputeFogColor events. setUp pins the frame rate and render distance, both restored
 * afterwards. clearFog returns to a fresh fogless level with colour targets of 1, ticking until
 * the factor rises above 1, the state the tests read as no fog. enter registers data under a
 * testmod biome key and puts that biome at the player's block in the current level.
 */
package travelers.client.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import travelers.TestHost;

class FogHandlerTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private final Camera camera = new Camera();
    private ClientLevel savedLevel;
    private LocalPlayer savedPlayer;
    private int savedFps;
    private int savedDistance;
    private ClientLevel level;
    private LocalPlayer player;

    @BeforeEach
    void setUp() {
        TestHost.boot();
        savedLevel = mc.f_91073_;
        savedPlayer = mc.f_91074_;
        savedFps = mc.m_260875_();
        savedDistance = mc.f_91066_.m_231984_().m_231551_();
        mc.setFps(1);
        mc.f_91066_.m_231984_().set(12);
        player = new LocalPlayer(new ClientLevel());
        player.setPos(0.5, 1, 0.5);
        clearFog();
    }

    private void clearFog() {
        mc.f_91073_ = level = new ClientLevel();
        mc.f_91074_ = player;
        FogHandler.setDR(1);
        FogHandler.setDG(1);
        FogHandler.setDB(1);
        // The loop is capped at 2000 ticks, so a factor that never rises cannot hang setup or
        // teardown.
        for (int i = 0; i < 2000 && FogHandler.getFogFactor() <= 1; i++) tick();
    }

    @AfterEach
    void restore() {
        try {
            // clearFog runs before the saved client values return, and finally makes sure they
            // return even if it throws.
            clearFog();
        } finally {
            mc.f_91073_ = savedLevel;
            mc.f_91074_ = savedPlayer;
            mc.setFps(savedFps);
            mc.f_91066_.m_231984_().set(savedDistance);
        }
    }

    private static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void enter(String biome, BiomeFogData data) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("testmod", biome));
        FogHandler.registerBiomeFog(key, data);
        level.setBiome(player.m_20097_(), Holder.Reference.createStandAlone(key, new Biome()));
    }

    private ViewportEvent.RenderFog renderFog() {
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(camera, 10, 200);
        MinecraftForge.EVENT_BUS.post(fog);
        return fog;
    }

    @Test
    void fogEasesTowardTheBiomesDataAndSetsTheFogEvents() {
        enter("misty", new BiomeFogData(0.5f, 0.2f, 0.4f, 0.6f));
        // One tick moves the factor only part of the way from above 1 toward 0.5; 300 ticks bring
        // it there.
        tick();
        assertTrue(FogHandler.getFogFactor() < 1 && FogHandler.getFogFactor() > 0.5f);
        for (int i = 0; i < 300; i++) tick();
        assertEquals(0.5f, FogHandler.getFogFactor(), 1e-3);

        ViewportEvent.RenderFog fog = renderFog();
        // With fog active the event is cancelled and its planes replaced: at factor 0.5, far 200
        // becomes 100 and near 10 becomes 2.5.
        assertTrue(fog.isCanceled());
        assertEquals(2.5f, fog.getNearPlaneDistance(), 1e-2);
        assertEquals(100f, fog.getFarPlaneDistance(), 1e-1);
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(camera, 0.9f, 0.9f, 0.9f);
        MinecraftForge.EVENT_BUS.post(colour);
        // The colour event takes the biome's red, green and blue, not the 0.9 values it was posted
        // with.
        assertEquals(0.2f, colour.getRed(), 1e-3);
        assertEquals(0.4f, colour.getGreen(), 1e-3);
        assertEquals(0.6f, colour.getBlue(), 1e-3);
    }

    @Test
    void withoutFogTheEventsKeepTheirValuesAndTheColourBecomesTheFallback() {
        ViewportEvent.RenderFog fog = renderFog();
        // Without fog the event is left as posted, and the colour event keeps its own values.
        assertFalse(fog.isCanceled());
        assertEquals(10f, fog.getNearPlaneDistance());
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(camera, 0.9f, 0.8f, 0.7f);
        MinecraftForge.EVENT_BUS.post(colour);
        assertEquals(0.9f, colour.getRed());
        // Over 300 ticks the handler's green eases to 0.8, the green of the last colour event,
        // which serves as the fallback colour.
        for (int i = 0; i < 300; i++) tick();
        assertEquals(0.8f, FogHandler.getG(), 1e-3);

        // With no client player, entering a fog biome changes nothing and the factor stays above
        // 1.
        mc.f_91074_ = null;
        enter("unseen", new BiomeFogData(0f, 0f, 0f, 0f));
        for (int i = 0; i < 10; i++) tick();
        assertTrue(FogHandler.getFogFactor() > 1);
    }

    @Test
    void aLongRenderDistanceThinsTheFogAndThePlanesKeepTheirFloors() {
        // At render distance 32 rather than 12, the same 0.5 data settles at 0.25.
        mc.f_91066_.m_231984_().set(32);
        enter("far", new BiomeFogData(0.5f, 1, 1, 1));
        // A second registration for the same key returns false and keeps the first data, which is
        // why the factor follows 0.5 rather than 0.9.
        assertFalse(FogHandler.registerBiomeFog(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("testmod", "far")),
                new BiomeFogData(0.9f, 1, 1, 1)));
        for (int i = 0; i < 300; i++) tick();
        assertEquals(0.25f, FogHandler.getFogFactor(), 1e-3);

        enter("whiteout", new BiomeFogData(0f, 1, 1, 1));
        // Factor 0 would shrink the planes to nothing; instead they stop at floors of 0.1 near and
        // 4 far.
        for (int i = 0; i < 300; i++) tick();
        ViewportEvent.RenderFog fog = renderFog();
        assertEquals(0.1f, fog.getNearPlaneDistance());
        assertEquals(4f, fog.getFarPlaneDistance());
    }
}
