/*
 * Drives the amphibious move control by hand on a map whose columns x 0 to 3 are water and whose
 * columns from x 4 on are open floor. It checks that the control swims with smoothed yaw in water,
 * turns by the capped walking rate on land, and waits at the wanted position. A one-node path is
 * handed to the navigation first, so the navigation holds a path while the control ticks.
 */
package travelers.server.animal.entity.pathingsystem.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl.Operation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

class TravelersAmphibiousMoveControlTest {

    @Test
    void itSwimsAndFloatsInWaterAndWalksOnLand() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), "~~~~....\n".repeat(8));
        TestAnimal mob = TestHost.spawn(Kind.AMPHIBIOUS, level, 1.5, 1, 1.5);
        mob.getNavigationController().moveTo(new TravelersPath(List.of(new TravelersNode(6, 1, 6)), new BlockPos(6, 1, 6), true));
        TravelersMoveControl control = mob.getMoveController();
        // The target lies straight along +x from the mob, which is a yaw of -90.
        control.setWantedPosition(11.5, 1, 1.5, 1.0);
        control.tick();
        // swimming: 0.3 of the way to a yaw of -90, and a 0.005 upward nudge
        assertEquals(-27f, mob.m_146908_(), 1e-4);
        assertEquals(0.005, mob.m_20184_().f_82480_, 1e-9);

        mob.setPos(5.5, 1, 1.5);
        mob.m_146922_(0);
        control.tick();
        // walking: at most the max turn of 30
        assertEquals(-30f, mob.m_146908_());
        // After the land tick the vertical velocity still reads 0.005.
        assertEquals(0.005, mob.m_20184_().f_82480_, 1e-9);

        mob.setPos(11.5, 1, 1.5);
        control.tick();
        assertEquals(Operation.WAIT, control.operation);
        // The field is set to 1 so that the next assertion shows the waiting tick zeroes f_20902_.
        mob.m_21564_(1);
        control.tick();
        assertEquals(0f, mob.f_20902_);
    }
}
