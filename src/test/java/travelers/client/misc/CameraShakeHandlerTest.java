/*
 * Exercises CameraShakeHandler through the Forge event bus. Shakes enter the static shakes list
 * either from a TravelersShakeCamera packet or from startShake. While any apply,
 * ComputeCameraAngles and ComputeFov events are offset, and each client END tick counts them down
 * until they are removed. setUp saves the client player and both screen-shake config values,
 * empties shakes, and puts a LocalPlayer on a one-block client level as the camera entity. restore
 * puts everything back and empties shakes again, because the list is shared static state.
 */
package travelers.client.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.server.packet.obj.TravelersShakeCamera;
import travelers.util.TravelersAzure;
import travelers.util.helper.TravelersPacketDistributor;

class CameraShakeHandlerTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private LocalPlayer savedPlayer;
    private boolean savedOn;
    private double savedIntensity;
    private LocalPlayer player;
    private Camera camera;

    @BeforeEach
    void setUp() {
        TestHost.boot();
        savedPlayer = mc.f_91074_;
        savedOn = TravelersAzure.config.screenShake;
        savedIntensity = TravelersAzure.config.screenShakeIntensity;
        CameraShakeHandler.shakes.clear();
        ClientLevel level = new ClientLevel();
        // The block set here is the ground for the player at y 1; at y 3 in the last test the
        // player counts as airborne.
        level.setBlock(BlockPos.f_121853_, Blocks.f_50069_.m_49966_(), 3);
        player = new LocalPlayer(level);
        player.setPos(0.5, 1, 0.5);
        mc.f_91074_ = player;
        camera = new Camera();
        camera.setEntity(player);
    }

    @AfterEach
    void restore() {
        mc.f_91074_ = savedPlayer;
        TravelersAzure.config.screenShake = savedOn;
        TravelersAzure.config.screenShakeIntensity = savedIntensity;
        CameraShakeHandler.shakes.clear();
    }

    /** The largest yaw offset over 20 camera-angle events. */
    private float maxYawOffset() {
        // Yaw enters each event as 10, so the offset is the distance from 10; the largest of
        // twenty samples is kept so the bounds below check a peak rather than a single value.
        float max = 0;
        for (int i = 0; i < 20; i++) {
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, 10, 20);
            MinecraftForge.EVENT_BUS.post(angles);
            max = Math.max(max, Math.abs(angles.getYaw() - 10));
        }
        return max;
    }

    @Test
    void aShakePacketJittersTheCameraUntilItsTicksRunOut() {
        TravelersAzure.config.screenShakeIntensity = 0.5;
        // The packet's origin is the player's own position, so no distance loss applies, and
        // strength 4 times intensity 0.5 gives 2.
        TravelersPacketDistributor.sendToPlayer(new ServerPlayer(TestHost.level("#")), new TravelersShakeCamera(true, 4, 3, 10, new Vector3f(0.5f, 1, 0.5f)));
        assertEquals(2f, CameraShakeHandler.shakes.get(0).strength);
        float yaw = maxYawOffset();
        // Angle offsets stay within half the strength: above 0.5 and at most 1 for strength 2.
        assertTrue(yaw > 0.5 && yaw <= 1);
        // the FOV swings twice as wide as the angles
        float fovOffset = 0;
        for (int i = 0; i < 20; i++) {
            ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, 70);
            MinecraftForge.EVENT_BUS.post(fov);
            fovOffset = Math.max(fovOffset, Math.abs((float) fov.getFOV() - 70));
        }
        assertTrue(fovOffset > 1 && fovOffset <= 2);

        // The shake survives two END ticks and is removed on the third, after which the camera is
        // left untouched.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(1, CameraShakeHandler.shakes.size());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertTrue(CameraShakeHandler.shakes.isEmpty());
        assertEquals(0f, maxYawOffset());
    }

    @Test
    void intensityAndDistanceScaleAShakeAndTurningItOffDropsThemAll() {
        TravelersAzure.config.screenShakeIntensity = 1.0;
        CameraShakeHandler.startShake(false, 4, 10, 20, new Vector3f(5.5f, 1, 0.5f));
        CameraShakeHandler.startShake(false, 4, 10, 20, new Vector3f(10.5f, 1, 0.5f));
        // With no client player there is no distance to measure, so the shake from 100 blocks away
        // is kept at its full strength 4 as the list's second entry.
        mc.f_91074_ = null;
        CameraShakeHandler.startShake(false, 4, 10, 20, new Vector3f(100, 1, 0.5f));
        // half the distance keeps 1 - 0.5^2 of strength and ticks; the full distance keeps nothing
        assertEquals(2, CameraShakeHandler.shakes.size());
        assertEquals(3f, CameraShakeHandler.shakes.get(0).strength, 1e-5);
        assertEquals(15, CameraShakeHandler.shakes.get(0).ticks);
        assertEquals(4f, CameraShakeHandler.shakes.get(1).strength, 1e-5);

        // Switching screen shake off and then starting another shake empties the list, dropping
        // the two shakes already stored.
        TravelersAzure.config.screenShake = false;
        CameraShakeHandler.startShake(false, 4, 10, 20, new Vector3f(0.5f, 1, 0.5f));
        assertTrue(CameraShakeHandler.shakes.isEmpty());
    }

    @Test
    void groundCheckedShakesSkipAnAirborneCameraAndTheStrongestOtherWins() {
        TravelersAzure.config.screenShakeIntensity = 1.0;
        // This shake has strength 100 but is ground-checked, so lifting the player to y 3 leaves
        // the camera unmoved.
        CameraShakeHandler.startShake(true, 100, 10, 20, new Vector3f(0.5f, 1, 0.5f));
        player.setPos(0.5, 3, 0.5);
        assertEquals(0f, maxYawOffset());
        // With two plain shakes of 0.2 and 0.1, the peak stays at or below 0.1, half of the
        // stronger one, so the weaker is not added on top.
        CameraShakeHandler.startShake(false, 0.2f, 10, 20, new Vector3f(0.5f, 3, 0.5f));
        CameraShakeHandler.startShake(false, 0.1f, 10, 20, new Vector3f(0.5f, 3, 0.5f));
        float airborne = maxYawOffset();
        assertTrue(airborne > 0 && airborne <= 0.1f);
        // Back on the ground, the strength-100 shake applies again and outweighs both.
        player.setPos(0.5, 1, 0.5);
        assertTrue(maxYawOffset() > 0.1f);
    }
}
