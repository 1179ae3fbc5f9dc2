/*
 * Tests the random target pickers for wandering mobs: default, land, hover, air and air-and-water.
 * Each test spawns a mob in a small level and draws targets, checking their height and spread
 * around the mob. It also checks how solid and wet cells are handled, the mob's restriction, and
 * the choice a value function makes. A picker may return null, so most checks run over whatever
 * targets one batch of draws returned.
 */
package travelers.server.animal.entity.pathingsystem.vanilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

class TLRandomPosTest {
    /**
     * A 5 by 5 layer, solid except the centre cell (2, 2); stacked three high it walls the mob
     * into a one-block shaft.
     */
    private static final String PIT = "#####\n#####\n##.##\n#####\n#####\n";

    /**
     * Calls the supplier 30 times and keeps only non-null results, so the list can be empty.
     */
    private static List<Vec3> draw(Supplier<Vec3> pos) {
        List<Vec3> found = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            Vec3 v = pos.get();
            if (v != null) found.add(v);
        }
        return found;
    }

    @Test
    void aWalkerGetsAStandingSpotOnTheFloorWithinItsRadius() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 11));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 5.5, 1, 5.5);
        for (int i = 0; i < 20; i++) {
            Vec3 pos = TLDefaultRandomPos.getPos(mob, 4, 0);
            assertNotNull(pos);
            // Each spot is on the floor at y 1, centred in its cell on x, and within 4 blocks of
            // the mob on x and z.
            assertEquals(1.0, pos.f_82480_);
            assertEquals(0.5, pos.f_82479_ - Math.floor(pos.f_82479_));
            assertTrue(Math.abs(pos.f_82479_ - 5.5) <= 4 && Math.abs(pos.f_82481_ - 5.5) <= 4);
        }
        // of the candidates tried, the one the value function scores highest wins
        for (int i = 0; i < 10; i++) {
            List<Integer> scored = new ArrayList<>();
            // The value function records each candidate's x and scores it by that x, since add on
            // an ArrayList returns true; the winner's x must then be the largest recorded plus
            // 0.5.
            Vec3 best = TLLandRandomPos.getPos(mob, 4, 0, p -> scored.add(p.m_123341_()) ? p.m_123341_() : 0);
            assertEquals(scored.stream().max(Integer::compare).get() + 0.5, best.f_82479_);
        }
    }

    @Test
    void solidTargetsAreRefusedByDefaultAndLiftedOnLandOrWhenHovering() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 5), PIT, PIT, PIT);
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 2.5, 1, 2.5);
        Vec3 pit = new Vec3(2.5, 1, 2.5);
        // Every cell around the shaft is solid, so the default picker only ever returns the shaft
        // itself.
        assertTrue(draw(() -> TLDefaultRandomPos.getPos(mob, 2, 1)).stream().allMatch(pit::equals));
        List<Vec3> land = draw(() -> TLLandRandomPos.getPos(mob, 2, 1));
        // The land picker can instead lift a candidate onto the pillar tops at y 4, and must do so
        // at least once in 30 draws.
        assertTrue(land.stream().allMatch(v -> v.equals(pit) || v.f_82480_ == 4));
        assertTrue(land.stream().anyMatch(v -> v.f_82480_ == 4));

        TestAnimal flier = TestHost.spawn(Kind.FLYING, level, 2.5, 1, 2.5);
        // three blocks above the pillar tops at y 3
        List<Vec3> hover = draw(() -> TLHoverRandomPos.getPos(flier, 2, 1, 1, 0, (float) Math.PI, 3, 3));
        // Three blocks over the tops at y 3 gives y 6.
        assertTrue(hover.stream().allMatch(v -> v.equals(pit) || v.f_82480_ == 6));
        assertTrue(hover.stream().anyMatch(v -> v.f_82480_ == 6));
        // Lowering the first of the last two arguments to 1, below the second, makes the picker
        // throw.
        assertThrows(IllegalArgumentException.class, () -> draw(() -> TLHoverRandomPos.getPos(flier, 2, 1, 1, 0, (float) Math.PI, 1, 3)));
    }

    @Test
    void targetsStayDryWithoutMalusAndInsideTheRestriction() {
        // An 11 by 11 floor, with water at x 0 to 4 on layer 1 and open air from x 5.
        ServerLevel level = TestHost.level(TestHost.layer('#', 11), "~~~~~......\n".repeat(11));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 6.5, 1, 5.5);
        // By default no target falls on water or on the cell beside it, so every x is 6.5 or more.
        assertTrue(draw(() -> TLDefaultRandomPos.getPos(mob, 4, 0)).stream().allMatch(v -> v.f_82479_ > 6));
        mob.setPathfindingMalus(TravelersPathType.WATER, 0);
        mob.setPathfindingMalus(TravelersPathType.WATER_BORDER, 0);
        // With both penalties at zero, water cells become targets, while the land picker still
        // keeps to x 5.5 and up.
        assertTrue(draw(() -> TLDefaultRandomPos.getPos(mob, 4, 0)).stream().anyMatch(v -> v.f_82479_ < 5));
        assertTrue(draw(() -> TLLandRandomPos.getPos(mob, 4, 0)).stream().allMatch(v -> v.f_82479_ > 5));

        // Restricted to radius 2 around (9, 1, 5), every draw passes the mob's own restriction
        // check, and at least one is found.
        mob.restrictTo(new BlockPos(9, 1, 5), 2);
        List<Vec3> restricted = draw(() -> TLDefaultRandomPos.getPos(mob, 4, 0));
        assertTrue(restricted.stream().allMatch(v -> mob.m_21444_(BlockPos.m_274446_(v))));
        assertTrue(restricted.size() > 0);
    }

    @Test
    void airTargetsLieAlongTheDirectionAboveTheGroundAndInsideTheLevel() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 9));
        TestAnimal mob = TestHost.spawn(Kind.FLYING, level, 4.5, 1, 4.5);
        for (Vec3 v : draw(() -> TLAirRandomPos.getPosTowards(mob, 4, 0, 2, new Vec3(20.5, 1, 4.5), 0.1))) {
            // Drawn toward a point far along x, every air target is at y 3 on the mob's row z 4.5,
            // and none lies behind it.
            assertEquals(3.0, v.f_82480_);
            assertEquals(4.5, v.f_82481_);
            assertTrue(v.f_82479_ >= 4.5);
        }
        List<Vec3> near = draw(() -> TLAirAndWaterRandomPos.getPos(mob, 3, 3, 2));
        // With a last argument of 2, targets sit at y 2; with -1, none is below y 3.
        assertTrue(near.size() > 0 && near.stream().allMatch(v -> v.f_82480_ == 2));
        assertTrue(draw(() -> TLAirAndWaterRandomPos.getPos(mob, 3, 3, -1)).stream().allMatch(v -> v.f_82480_ >= 3));

        // Moved up to y 319, the mob gets no targets at all.
        mob.setPos(4.5, 319, 4.5);
        assertTrue(draw(() -> TLAirAndWaterRandomPos.getPos(mob, 3, 3, -1)).isEmpty());
        // Four layers of water and no floor: for a mob spawned in it, no air target toward the
        // same point is ever found.
        ServerLevel sea = TestHost.level(TestHost.layer('~', 9), TestHost.layer('~', 9), TestHost.layer('~', 9), TestHost.layer('~', 9));
        TestAnimal swimmer = TestHost.spawn(Kind.FLYING, sea, 4.5, 1, 4.5);
        assertTrue(draw(() -> TLAirRandomPos.getPosTowards(swimmer, 4, 0, 2, new Vec3(20.5, 1, 4.5), 0.1)).isEmpty());
    }
}
