/*
 * Sends camera-shake packets through TravelersPacketDistributor and checks which ones start a
 * shake in CameraShakeHandler's shared shakes list. setUp builds a level, a ground mob and a
 * ServerPlayer, clears Minecraft's client player field and saves it for tearDown. It also copies
 * the shakes already present, so newShakes returns only those added by the test and tearDown drops
 * them. The tests cover sends to entity trackers, to one player and to block-entity trackers, a
 * server-bound packet, and sends from a client level.
 */
package travelers.util.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.client.misc.CameraShakeHandler;
import travelers.client.misc.CameraShakeHandler.ShakeInstance;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.obj.TravelersShakeCamera;

class TravelersPacketDistributorTest {
    private ServerLevel level;
    private TestAnimal mob;
    private ServerPlayer player;
    private LocalPlayer clientPlayer;
    private List<ShakeInstance> shakesBefore;

    @BeforeEach
    void setUp() {
        level = TestHost.level(TestHost.layer('#', 4));
        mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
        clientPlayer = Minecraft.m_91087_().f_91074_;
        Minecraft.m_91087_().f_91074_ = null;
        shakesBefore = new ArrayList<>(CameraShakeHandler.shakes);
    }

    @AfterEach
    void tearDown() {
        CameraShakeHandler.shakes.retainAll(shakesBefore);
        Minecraft.m_91087_().f_91074_ = clientPlayer;
    }

    private List<ShakeInstance> newShakes() {
        List<ShakeInstance> shakes = new ArrayList<>(CameraShakeHandler.shakes);
        shakes.removeAll(shakesBefore);
        return shakes;
    }

    private static TravelersShakeCamera shake(int ticks) {
        // Only ticks differs between these shakes, so the tests tell the packets apart by their
        // tick counts.
        return new TravelersShakeCamera(false, 1f, ticks, 16f, new Vector3f());
    }

    @Test
    void shakeSentToPlayersTrackingTheMobStartsOnTheClient() {
        TravelersPacketDistributor.sendToPlayersTrackingEntity(mob, new TravelersShakeCamera(true, 0.8f, 20, 16f, new Vector3f(1.5f, 1f, 1.5f)));
        List<ShakeInstance> shakes = newShakes();
        assertEquals(1, shakes.size());
        // 0.8 at the default intensity 0.5
        assertEquals(0.4f, shakes.get(0).strength, 1e-6f);
        assertEquals(20, shakes.get(0).ticks);
        // The first constructor argument, true, arrives on the client as checkForGround.
        assertTrue(shakes.get(0).checkForGround);
    }

    @Test
    void playerAndBlockTrackersReceiveWhileServerBoundPacketsStayOnTheServer() {
        TravelersPacketDistributor.sendToPlayer(player, shake(10));
        TravelersPacketDistributor.sendToPlayersTrackingBlockEntity(new BlockEntity(level, new BlockPos(1, 1, 1)), shake(30));
        TravelersPacketDistributor.sendToServer(shake(50));
        // Order matters here: 10 from sendToPlayer comes before 30 from the block-entity trackers,
        // and the 50-tick server-bound shake never shows up on the client.
        assertEquals(List.of(10, 30), newShakes().stream().map(s -> s.ticks).toList());
    }

    @Test
    void nothingIsSentFromOutsideAServerLevel() {
        ClientLevel client = new ClientLevel();
        // Both the mob and the block entity live in a ClientLevel, so neither send may reach the
        // shake list.
        SmartAnimalBase clientMob = (SmartAnimalBase) TestHost.ANIMALS.get(Kind.GROUND).getEntityType().get().create(client);
        TravelersPacketDistributor.sendToPlayersTrackingEntity(clientMob, shake(10));
        TravelersPacketDistributor.sendToPlayersTrackingBlockEntity(new BlockEntity(client, BlockPos.f_121853_), shake(30));
        assertTrue(newShakes().isEmpty());
    }
}
