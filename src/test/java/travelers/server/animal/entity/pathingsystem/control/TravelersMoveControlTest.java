/*
 * Exercises the base move control through ticks. A walker turns at a capped rate and eases its
 * speed; a jumper jumps only with headroom and with the step within its jump height; and a turn
 * multiplier scales the cap. Anonymous TestAnimal subclasses each override one method, either to
 * capture the speed passed to m_7910_ or to fix the jump height or the turn multiplier.
 */
package travelers.server.animal.entity.pathingsystem.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl.Operation;

class TravelersMoveControlTest {

    @Test
    void aWalkerTurnsAtMostItsMaxTurnEachTickSetsItsSpeedAndWaitsOnArrival() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8));
        // A one-element array lets the anonymous subclass record the last value passed to m_7910_.
        float[] speed = {0};
        TestAnimal mob = new TestAnimal(TestHost.type(Kind.GROUND), level) {
            @Override
            public void m_7910_(float value) {
                speed[0] = value;
            }
        };
        mob.setPos(1.5, 1, 1.5);
        // Adding the mob to the level lets level.tick run its control; the last test instead calls
        // the control's tick directly.
        level.addFreshEntity(mob);
        mob.setAggressive(true);
        TravelersMoveControl control = mob.getMoveController();
        control.setWantedPosition(6.5, 1, 1.5, 2.0);
        level.tick();
        // max turn rate 30 toward a yaw of -90; the run speed eases from 0 toward 1.5 × 0.25, cut by the 30 degree turn
        assertEquals(-30f, mob.m_146908_());
        assertEquals(-30f, mob.f_20883_);
        // Worked through: 1.5 × 0.25 = 0.375, and the first eased step is 0.1 of it, 0.0375. The
        // 30 degree turn cuts that by 0.3 × 30 / 90 = 0.1, giving 0.03375, and the requested 2.0
        // doubles it to 0.0675.
        assertEquals(2.0f * (0.1f * 0.375f * (1 - 0.3f * 30 / 90)), speed[0], 1e-6);
        level.tick();
        level.tick();
        level.tick();
        // Three more ticks of 30 reach -90 and stop there, and the operation is still MOVE_TO.
        assertEquals(-90f, mob.m_146908_());
        assertEquals(Operation.MOVE_TO, control.operation);

        // With the mob placed exactly on the wanted position, the next tick switches to WAIT and
        // zeroes f_20902_, which was set to 1 just before.
        mob.setPos(6.5, 1, 1.5);
        mob.m_21564_(1);
        level.tick();
        assertEquals(Operation.WAIT, control.operation);
        assertEquals(0f, mob.f_20902_);
    }

    @Test
    void aJumperJumpsOntoAStepOnlyWithHeadroomAndLandsBackInWait() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 6), "......\n...#..\n......\n");
        TestAnimal mob = new TestAnimal(TestHost.type(Kind.GROUND), level) {
            @Override
            public double jumpHeight() {
                return 1.2;
            }
        };
        // the box just clears the step, and 0.81 squared is within 1.1 × width
        mob.setPos(2.69, 1, 1.5);
        level.addFreshEntity(mob);
        TravelersMoveControl control = mob.getMoveController();

        // Filling (2, 2, 1), one block up in the mob's own column, removes the headroom, so the
        // first tick must not start a jump.
        level.setBlock(new BlockPos(2, 2, 1), Blocks.f_50069_.m_49966_(), 3);
        control.setWantedPosition(3.5, 2, 1.5, 1.0);
        level.tick();
        assertFalse(mob.isJumping());

        // The block is cleared again before the next two cases.
        level.setBlock(new BlockPos(2, 2, 1), Blocks.f_50016_.m_49966_(), 3);
        // two blocks up is past the jump height
        control.setWantedPosition(3.5, 3, 1.5, 1.0);
        level.tick();
        assertFalse(mob.isJumping());
        // One block up is within the 1.2 jump height, so with the headroom back the jump starts.
        control.setWantedPosition(3.5, 2, 1.5, 1.0);
        level.tick();
        assertTrue(mob.isJumping());
        assertEquals(Operation.JUMPING, control.operation);
        // Changing the wanted position in mid-jump leaves the operation at JUMPING; only the
        // following tick returns it to WAIT.
        control.setWantedPosition(4.5, 2, 1.5, 1.0);
        assertEquals(Operation.JUMPING, control.operation);
        level.tick();
        assertEquals(Operation.WAIT, control.operation);
    }

    @Test
    void theTurnMultiplierScalesTheMaxTurn() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8));
        TestAnimal mob = new TestAnimal(TestHost.type(Kind.GROUND), level) {
            @Override
            public float getTurnMultiplier() {
                return 0.5f;
            }
        };
        mob.setPos(1.5, 1, 1.5);
        mob.getMoveController().setWantedPosition(1.5, 1, 6.5, 1.0);
        // Yaw starts at 90 and the target lies along +z, a yaw of 0. The cap of 30 halved by the
        // 0.5 multiplier allows 15, so the yaw goes from 90 to 75.
        mob.m_146922_(90);
        mob.getMoveController().tick();
        assertEquals(75f, mob.m_146908_());
    }
}
