/*
 * Checks the flying move control's yaw, pitch and thrust toward a wanted position, and how it
 * stops once the navigation has no path. flying spawns a mob at height 5 in an empty level and
 * gives it a one-node path. The second test compares the default control with one built with false
 * as its last argument.
 */
package travelers.server.animal.entity.pathingsystem.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

class TravelersFlyingMoveControlTest {

    private static TestAnimal flying(ServerLevel level) {
        TestAnimal mob = TestHost.spawn(Kind.FLYING, level, 0.5, 5, 0.5);
        mob.getNavigationController().moveTo(new TravelersPath(List.of(new TravelersNode(9, 5, 0)), new BlockPos(9, 5, 0), true));
        return mob;
    }

    @Test
    void thrustYawAndPitchTurnTowardTheWaypointAndSteepTargetsMoveOnlyVertically() {
        ServerLevel level = TestHost.level();
        TestAnimal mob = flying(level);
        TravelersMoveControl control = mob.getMoveController();
        control.setWantedPosition(10.5, 7, 0.5, 1.0);
        control.tick();
        // max turn 30 toward a yaw of -90; pitch toward atan(2 / 10); first speed 0.1 × 0.25
        assertEquals(-30f, mob.m_146908_());
        assertEquals(-30f, mob.f_20885_);
        assertEquals(-(float) Math.toDegrees(Math.atan2(2, 10)), mob.m_146909_(), 1e-4);
        assertEquals(0.6f * 0.025f, mob.f_20901_, 1e-6);
        // Three more ticks of up to 30 each take the yaw from -30 to -60, then to -90, where it
        // stays.
        control.tick();
        control.tick();
        control.tick();
        assertEquals(-90f, mob.m_146908_());
        // A rise of 10 over 8 blocks asks for about 51 degrees, but the pitch is held at -30 in
        // total, not a further 30 past the -11.3 it had.
        control.setWantedPosition(8.5, 15, 0.5, 1.0);
        control.tick();
        assertEquals(-30f, mob.m_146909_());

        mob.m_21564_(1);
        // This target is one block along x and four down, so it counts as steep: yaw stays at -90,
        // f_20902_ is zeroed and f_20901_ turns negative.
        control.setWantedPosition(1.5, 1, 0.5, 1.0);
        control.tick();
        assertEquals(-90f, mob.m_146908_());
        assertEquals(0f, mob.f_20902_);
        assertTrue(mob.f_20901_ < 0);
    }

    @Test
    void withoutAPathAHovererStopsAtOnceAndAGliderEasesOut() {
        ServerLevel level = TestHost.level();
        TestAnimal hoverer = flying(level);
        hoverer.getNavigationController().stop();
        hoverer.m_21567_(1);
        hoverer.m_21564_(1);
        hoverer.m_21570_(1);
        hoverer.getMoveController().tick();
        // All three inputs were set to 1, so a zero sum after one tick means the default control
        // cleared them at once.
        assertEquals(0f, hoverer.f_20901_ + hoverer.f_20902_ + hoverer.f_20900_);

        TestAnimal glider = flying(level);
        // The control built with false is the one this test calls the glider.
        glider.setMoveController(new TravelersFlyingMoveControl(glider, glider.getAnimal(), false));
        glider.getNavigationController().stop();
        glider.m_21567_(1);
        glider.m_21564_(1);
        glider.m_21570_(1);
        glider.getMoveController().tick();
        // Each input drops only from 1 to 0.9 in one tick instead of going to zero.
        assertEquals(0.9f, glider.f_20901_, 1e-6);
        assertEquals(0.9f, glider.f_20902_, 1e-6);
        assertEquals(0.9f, glider.f_20900_, 1e-6);
    }
}
