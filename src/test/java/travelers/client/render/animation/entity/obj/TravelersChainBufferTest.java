/*
 * Tests the chain buffer held by TravelersAnimationData. calculateChainSwingBuffer builds an angle
 * from the mob's turn, limited and decaying over repeated calls, and the apply methods spread it
 * as angles over a list of bones. TestHost.OneFps is applied to each test, and the mob comes from
 * TravelersAnimationMapTest.clientMob.
 */
package travelers.client.render.animation.entity.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import travelers.TestHost;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMapTest;
import travelers.server.animal.entity.SmartAnimalBase;

@ExtendWith(TestHost.OneFps.class)
class TravelersChainBufferTest {
    private final TravelersAnimationData data = new TravelersAnimationData();
    private final TravelersBoneState first = new TravelersBoneState(), second = new TravelersBoneState();
    private final List<TravelersBoneState> bones = List.of(first, second);

    @Test
    void bodyTurnsBuildUpToTheCapThenDecayAfterTheBufferTime() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        mob.f_20883_ = 40;
        mob.f_20884_ = 0;
        // Three calls run with the same two field values: the first takes the whole 40 at once,
        // and the third decays it to 38.
        for (int i = 0; i < 3; i++) data.chainBuffer.calculateChainSwingBuffer(30, 2, 5, mob);
        // -40 degrees passes the cap of 30 in one step, then shrinks by 5% on the third call
        float perBone = 38 * (float) Math.PI / 180 / 2;
        // Partial tick 1 uses the latest 38 degrees, in radians and split over two bones; partial
        // tick 0 in the flap call uses the value from before the last call, 40 degrees.
        data.chainBuffer.applyChainSwingBuffer(1f, bones);
        assertEquals(perBone, first.angleY, 1e-5);
        data.chainBuffer.applyChainWaveBuffer(1f, bones);
        assertEquals(-perBone, second.angleX, 1e-5);
        data.chainBuffer.applyChainFlapBuffer(0f, bones);
        assertEquals(-40 * (float) Math.PI / 180 / 2, first.angleZ, 1e-5);

        // With physics off, the apply methods write 0, clearing the angles set above.
        data.physicsEnabled = false;
        data.chainBuffer.applyChainSwingBuffer(1f, bones);
        data.chainBuffer.applyChainWaveBuffer(1f, bones);
        assertEquals(0f, first.angleY);
        assertEquals(0f, second.angleX);
    }

    @Test
    void aDivisorScalesEachStep() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        mob.f_20883_ = 10;
        mob.f_20884_ = 0;
        // The extra argument 2 halves the 10-degree turn, so the single bone gets 5 degrees in
        // radians.
        data.chainBuffer.calculateChainSwingBuffer(30, 2, 5, 2, mob);
        data.chainBuffer.applyChainSwingBuffer(1f, List.of(first));
        assertEquals(5 * (float) Math.PI / 180, first.angleY, 1e-5);
    }
}
