/*
 * Checks TravelersIKHelper's biped and quadruped articulation against leg solvers updated on the
 * client test mob. The frame rate is set through Minecraft.m_91087_().setFps to control how far
 * each call moves. Body and neck angles, body sinking and per-leg offsets are written into
 * TravelersBoneState objects owned by the test. The biped case shows that turning physicsEnabled
 * off leaves the body offset where the last call put it. The quadruped case shows the neck tilting
 * against the body and thighs capped at thigh plus calf.
 */
package travelers.client.render.animation.entity.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import travelers.TestHost;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMapTest;
import travelers.client.render.animation.entity.obj.TravelersLegSolver.Leg;
import travelers.server.animal.entity.SmartAnimalBase;

@ExtendWith(TestHost.OneFps.class)
class TravelersIKHelperTest {
    /**
     * JUnit makes a new test instance for each method, so these states start fresh in each test.
     */
    private final TravelersBoneState body = new TravelersBoneState(), neck = new TravelersBoneState();
    private final TravelersBoneState[] legs = new TravelersBoneState[8];

    @BeforeEach
    void setUp() {
        // The articulate calls write into these slots, so each one must exist before a test runs.
        for (int i = 0; i < legs.length; i++) legs[i] = new TravelersBoneState();
    }

    @Test
    void bipedBodyRollsTiltsAndSinksPartWayPerFrame() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        TravelersBipedLegSolver solver = new TravelersBipedLegSolver(new Leg(-1, 1, 1), new Leg(-1, -1, 1));
        solver.update(mob, 1f);
        TravelersAnimationData data = new TravelersAnimationData();
        // 2.4 / 24 fps moves a tenth of the way
        Minecraft.m_91087_().setFps(24);
        // The 0.5f thigh and 0.2f calf cap the leg's height of 1 at 0.7, and a tenth of that is
        // the 0.07 expected on legs[0], while legs[2] gets nothing.
        TravelersIKHelper.articulateBiped(data, mob, solver, body, legs[0], legs[1], legs[2], legs[3], 0.5f, 0.2f, 1f);
        assertEquals(0.005f, body.angleZ, 1e-6);
        assertEquals(-0.005f, body.angleX, 1e-6);
        assertEquals(0.25f, body.offsetY, 1e-6);
        // a tenth of the way to the leg's height, capped at thigh + calf
        assertEquals(0.07f, legs[0].offsetY, 1e-6);
        assertEquals(0f, legs[2].offsetY, 1e-6);

        data.physicsEnabled = false;
        // Even with much larger arguments, the body offset stays at 0.25 once physics is off.
        TravelersIKHelper.articulateBiped(data, mob, solver, body, legs[0], legs[1], legs[2], legs[3], 5, 3, 1f);
        assertEquals(0.25f, body.offsetY, 1e-6);
    }

    @Test
    void quadrupedBodyTiltsWithTheNeckAgainstItAndThighsStopAtTheLegLength() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        TravelersQuadrupedLegSolver solver = new TravelersQuadrupedLegSolver(new Leg(-1, 1, 1), new Leg(-1, -1, 1), new Leg(1, 1, 1), new Leg(1, -1, 1));
        solver.update(mob, 1f);
        Minecraft.m_91087_().setFps(1);
        TravelersIKHelper.articulateQuadruped(new TravelersAnimationData(), mob, solver, body, neck,
                legs[0], legs[1], legs[2], legs[3], legs[4], legs[5], legs[6], legs[7], 2, 1, 1f);
        // back legs average 0.5, front legs -0.25, legs 2 apart; left average 0.5, right -0.25
        float tilt = (float) (Math.atan2(2, 0.75) - Math.PI / 2);
        assertEquals(-tilt * 0.25f, body.angleX, 1e-5);
        assertEquals(tilt * 0.15f, neck.angleX, 1e-5);
        assertEquals(0.075f, body.angleZ, 1e-5);
        assertEquals(0.075f * 0.25f, neck.angleZ, 1e-5);
        // Thigh 2 plus calf 1 caps legs[0] at 3.
        assertEquals(3f, legs[0].offsetY, 1e-5);
        assertEquals(-8f, legs[6].offsetY, 1e-5);
    }
}
