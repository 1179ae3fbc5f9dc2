/*
 * Checks TravelersUtil.closerThan with separate horizontal and vertical limits, and
 * noBlockCollisions for a ground mob spawned at height 1.
 */
package travelers.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;

class TravelersUtilTest {

    @Test
    void answersDistanceAndCollisionQuestions() {
        Vec3 here = new Vec3(0, 64, 0);
        // With limits 0.5 across and 0.75 up: offsets 0.3 and 0.3 are about 0.42 across, so true;
        // 0.4 and 0.4 are about 0.57, so false; a rise of exactly 0.75 is false, so the vertical
        // test is strict.
        assertTrue(TravelersUtil.closerThan(here, new Vec3(0.3, 64.5, -0.3), 0.5, 0.75));
        assertFalse(TravelersUtil.closerThan(here, new Vec3(0.4, 64, -0.4), 0.5, 0.75));
        assertFalse(TravelersUtil.closerThan(here, new Vec3(0, 64.75, 0), 0.5, 0.75));
        assertTrue(TravelersUtil.closerThan(here, new Vec3(0, 62.5, 0.4), 0.5, 2));

        ServerLevel level = TestHost.level(TestHost.layer('#', 4));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        AABB box = mob.m_20191_();
        assertTrue(TravelersUtil.noBlockCollisions(mob, box));
        assertFalse(TravelersUtil.noBlockCollisions(mob, box.m_82386_(0, -0.5, 0)));
    }
}
