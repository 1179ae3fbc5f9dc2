/*
 * Checks the smooth-swim move control. It eases yaw and pitch toward the wanted position, pushes
 * the mob straight up when the target is steep, scales its speed by the medium it is in, and
 * zeroes the three movement inputs when the navigation has no path. The first test ticks the
 * control by hand in a two-layer pool over a floor. The second uses a one-layer pool and places
 * the swimmer in it, then above it.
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
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

class TravelersSmoothSwimMoveControlTest {

    @Test
    void swimmingSmoothsYawAndPitchPushesSteepTargetsVerticallyAndStopsWithoutAPath() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 4), TestHost.layer('~', 4), TestHost.layer('~', 4));
        TestAnimal mob = TestHost.spawn(Kind.AQUATIC, level, 1.5, 1, 1.5);
        mob.getNavigationController().moveTo(new TravelersPath(List.of(new TravelersNode(9, 1, 1)), new BlockPos(9, 1, 1), true));
        TravelersMoveControl control = mob.getMoveController();
        control.setWantedPosition(11.5, 3, 1.5, 1.0);
        control.tick();
        // yaw goes 0.3 of the way (turn smooth rate 3) to -90, pitch 0.15 of the way toward atan(2 / 10), held to maxTurnX 10
        assertEquals(-27f, mob.m_146908_(), 1e-4);
        assertEquals(-27f, mob.f_20883_, 1e-4);
        // The 11.3 degree climb is first held to 10, and 0.15 of that gives the -1.5 after one
        // tick.
        assertEquals(-1.5f, mob.m_146909_(), 1e-4);
        // This tick leaves the vertical velocity at 0; only the steep target below adds to it.
        assertEquals(0.0, mob.m_20184_().f_82480_);

        mob.m_21564_(1);
        // This target is 8 straight up with no horizontal offset. f_20902_ is zeroed, 0.02 is
        // added upward and the yaw is left at -27.
        control.setWantedPosition(1.5, 9, 1.5, 1.0);
        control.tick();
        assertEquals(0f, mob.f_20902_);
        assertEquals(0.02, mob.m_20184_().f_82480_, 1e-9);
        assertEquals(-27f, mob.m_146908_(), 1e-4);

        mob.setPos(1.5, 4, 1.5);
        mob.m_146926_(0);
        // At y 4 the mob is above both water layers, and the target lies along +z, a yaw of 0.
        // Easing 0.3 of the 27 degree gap moves the yaw to -18.9, while the pitch stays 0 although
        // the slope matches the first target.
        control.setWantedPosition(1.5, 6, 11.5, 1.0);
        control.tick();
        assertEquals(-18.9f, mob.m_146908_(), 1e-4);
        assertEquals(0f, mob.m_146909_());
        // and settles on the heading instead of swinging past it
        for (int i = 0; i < 40; i++) control.tick();
        assertEquals(0f, mob.m_146908_(), 1e-3);

        // With the path stopped, all three inputs set to 1 end at zero after a single tick.
        mob.getNavigationController().stop();
        mob.m_21567_(1);
        mob.m_21564_(1);
        mob.m_21570_(1);
        control.tick();
        assertEquals(0f, mob.f_20901_ + mob.f_20902_ + mob.f_20900_);
    }

    @Test
    void theRequestedSpeedIsScaledByTheModifierOfTheMediumTheSwimmerIsIn() {
        ServerLevel level = TestHost.level(TestHost.layer('~', 4));
        float[] speed = {0};
        TestAnimal mob = new TestAnimal(TestHost.type(Kind.AQUATIC), level) {
            @Override
            public float m_6113_() {
                return 0.25f;
            }

            @Override
            public void m_7910_(float value) {
                speed[0] = value;
            }
        };
        // A path is set so that the no-path branch seen at the end of the first test is not taken.
        mob.getNavigationController().moveTo(new TravelersPath(List.of(new TravelersNode(9, 0, 1)), new BlockPos(9, 0, 1), true));
        // in water the modifier is 1, outside it 0.2
        for (double y : new double[] {0, 3}) {
            mob.setPos(1.5, y, 1.5);
            mob.getMoveController().setWantedPosition(9.5, y, 1.5, 2.0);
            mob.getMoveController().tick();
            // In the water layer at y 0, 0.25 × 2.0 = 0.5. At y 3 the mob is above that layer, and
            // 0.5 × 0.2 = 0.1.
            assertEquals(y == 0 ? 0.5f : 0.1f, speed[0], 1e-6);
        }
    }
}
