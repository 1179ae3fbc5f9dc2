/*
 * Feeds a single Leg into TravelersLegSolver on the client test mob and checks the ground height
 * it records. The cases cover different yaw values, leg bounds and scales, blocks placed under the
 * foot, and a mob lifted off the ground. Heights are read back through getHeight; in the one case
 * checked, getHeight(0.5f) returns half of the 1f value.
 */
package travelers.client.render.animation.entity.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import travelers.client.render.animation.entity.TravelersAnimationMapTest;
import travelers.client.render.animation.entity.obj.TravelersLegSolver.Leg;
import travelers.server.animal.entity.SmartAnimalBase;

class TravelersLegSolverTest {

    @Test
    void aLegFollowsTheBlockUnderItAsTheMobTurns() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        Leg leg = new Leg(-1, 1, 1);
        TravelersLegSolver solver = new TravelersLegSolver(leg);
        // Turning the mob changes the height read for the same leg: 1 at yaw 0, 0 at 90 and -0.5
        // at 180.
        solver.update(mob, 0f, 1f);
        assertEquals(1f, leg.getHeight(1f), 1e-5);
        solver.update(mob, 90f, 1f);
        assertEquals(0f, leg.getHeight(1f), 1e-5);
        solver.update(mob, 180f, 1f);
        assertEquals(-0.5f, leg.getHeight(1f), 1e-5);
        assertEquals(-0.25f, leg.getHeight(0.5f), 1e-5);
    }

    @Test
    void heightsAreClampedByRangeAndScaleAndZeroOffTheGround() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        Leg scaled = new Leg(-0.5f, 0.5f, 0.25f);
        new TravelersLegSolver(scaled).update(mob, 0f, 2f);
        // This leg's bounds of -0.5 and 0.5 hold the result at 0.5 even with 2f passed as the
        // scale.
        assertEquals(0.5f, scaled.getHeight(1f), 1e-5);

        mob.m_9236_().setBlock(new BlockPos(1, 1, 1), Blocks.f_50132_.m_49966_(), 3);
        Leg onFence = new Leg(-1, -1, 2);
        new TravelersLegSolver(onFence).update(mob, 0f, 1f);
        // With the f_50132_ block placed at (1, 1, 1), this leg reads -1.5.
        assertEquals(-1.5f, onFence.getHeight(1f), 1e-5);
        // standing half a block up, on a fence of its own: the fence top less the other half
        mob.m_9236_().setBlock(new BlockPos(2, 1, 2), Blocks.f_50132_.m_49966_(), 3);
        mob.setPos(2.5, 1.5, 2.5);
        new TravelersLegSolver(onFence).update(mob, 0f, 1f);
        assertEquals(-1f, onFence.getHeight(1f), 1e-5);

        mob.setPos(2.5, 3, 2.5);
        Leg airborne = new Leg(-1, 1, 1);
        new TravelersLegSolver(airborne).update(mob, 0f, 1f);
        // Three blocks up the mob is off the ground, so the leg reads 0.
        assertEquals(0f, airborne.getHeight(1f), 1e-5);
    }
}
