/*
 * Drives TravelersClient by posting client tick events to the Forge bus while the client's level
 * field points at a test level. It then checks the entity map keyed by id and the tick counter.
 * The real level is saved first and restored in finally.
 */
package travelers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

import travelers.TestHost;

class TravelersClientTest {
    private final Minecraft mc = Minecraft.m_91087_();

    private static void tick(TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
    }

    @Test
    void theMapFollowsTheClientLevelsEntitiesAndEmptiesWithoutALevel() {
        TestHost.boot();
        ClientLevel saved = mc.f_91073_;
        try {
            ClientLevel level = new ClientLevel();
            LocalPlayer first = new LocalPlayer(level);
            LocalPlayer second = new LocalPlayer(level);
            level.addEntity(first);
            level.addEntity(second);
            mc.f_91073_ = level;
            tick(TickEvent.Phase.END);
            // After an END tick the map holds exactly the level's two players, keyed by their ids.
            // Removing one and ticking again drops it, and with no level the map empties.
            assertEquals(Map.of(first.m_20148_(), first, second.m_20148_(), second), TravelersClient.getUuidEntityMap());

            level.removeEntity(second);
            tick(TickEvent.Phase.END);
            assertEquals(Map.of(first.m_20148_(), first), TravelersClient.getUuidEntityMap());

            mc.f_91073_ = null;
            tick(TickEvent.Phase.END);
            assertTrue(TravelersClient.getUuidEntityMap().isEmpty());
        } finally {
            mc.f_91073_ = saved;
        }
    }

    @Test
    void onlyTheEndPhaseCountsATick() {
        TestHost.boot();
        ClientLevel saved = mc.f_91073_;
        try {
            ClientLevel level = new ClientLevel();
            level.addEntity(new LocalPlayer(level));
            mc.f_91073_ = level;
            // Cleared first so the START tick's effect can be seen: the map stays empty and the
            // counter does not change.
            TravelersClient.getUuidEntityMap().clear();
            int ticks = TravelersClient.clientTicks;
            tick(TickEvent.Phase.START);
            assertEquals(ticks, TravelersClient.clientTicks);
            assertTrue(TravelersClient.getUuidEntityMap().isEmpty());

            mc.f_91073_ = null;
            tick(TickEvent.Phase.END);
            // An END tick counts even with no level loaded, raising clientTicks by one.
            assertEquals(ticks + 1, TravelersClient.clientTicks);
        } finally {
            mc.f_91073_ = saved;
        }
    }
}
