/*
 * Runs the amphibious navigation across land and water. A mob walks into a pond, swims it and
 * walks out; the water cost depends on the navigation's boolean flag; deep water is crossed
 * between floor and surface; and a mob that stops advancing gets a new path after a fixed wait.
 * The tests check the mob's final block and the path's nodes after TestHost.walk.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

class TravelersAmphibiousNavigationTest {

    @Test
    void anAmphibianWalksIntoAPondSwimsAcrossAndWalksOut() {
        // Layer y 1 is solid except for water at x 4 and 5, and layer y 2 holds water from x 3 to
        // 6. The way from x 1 to x 8 at y 2 therefore crosses water, while both of its ends are on
        // land.
        ServerLevel level = TestHost.level(TestHost.layer('#', 10), "####~~####\n".repeat(5), "...~~~~...\n".repeat(5));
        TestAnimal mob = TestHost.spawn(Kind.AMPHIBIOUS, level, 1.5, 2, 2.5);
        TravelersPath path = TestHost.walk(mob, level, 8.5, 2, 2.5, 300);
        assertTrue(path.canReach());
        assertEquals(new BlockPos(8, 2, 2), mob.m_20183_());
        assertTrue(path.getNodes().stream().anyMatch(n -> n.type == TravelersPathType.WATER));
        assertEquals(TravelersPathType.WALKABLE, path.getNode(0).type);
        assertEquals(TravelersPathType.WALKABLE, path.getEndNode().type);
    }

    @Test
    void onlyAShallowSwimmerPaysForWaterAboveIt() {
        String water = TestHost.layer('~', 8);
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), water, water, water, water);
        TestAnimal mob = TestHost.spawn(Kind.AMPHIBIOUS, level, 1.5, 1, 2.5);
        // Each node at y 1 has water at y 2, 3 and 4 above it. Not counting the first block, two
        // add to the malus of 8, giving 10.
        TravelersPath shallow = TestHost.walk(mob, level, 5.5, 1, 2.5, 100);
        // water malus 8 plus one for each block of water above the first
        assertTrue(shallow.getNodes().stream().allMatch(n -> n.y == 1 && n.costMalus == 8 + 2));

        // The mob is put back at the start so the second walk covers the same route.
        mob.setPos(1.5, 1, 2.5);
        // The navigation built with false pays only the plain 8 on that route.
        mob.setNavigationController(new TravelersAmphibiousNavigation(mob, level, false));
        TravelersPath deep = TestHost.walk(mob, level, 5.5, 1, 2.5, 100);
        assertTrue(deep.getNodes().stream().allMatch(n -> n.y == 1 && n.costMalus == 8));
    }

    @Test
    void inDeepWaterAnAmphibianRisesAndDivesStraight() {
        String water = TestHost.layer('~', 8);
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), water, water, water, water);
        TestAnimal mob = TestHost.spawn(Kind.AMPHIBIOUS, level, 1.5, 1, 2.5);
        // The mob goes from the floor at y 1 up to y 4 and back down, and ends in the target's
        // block each time.
        assertTrue(TestHost.walk(mob, level, 5.5, 4, 2.5, 100).canReach());
        assertEquals(new BlockPos(5, 4, 2), mob.m_20183_());
        mob.getNavigationController().stop();
        assertTrue(TestHost.walk(mob, level, 1.5, 1, 2.5, 100).canReach());
        assertEquals(new BlockPos(1, 1, 2), mob.m_20183_());
    }

    @Test
    void anAmphibianHeldOnANodeRecomputesAfterFiftyTicks() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 12));
        TestAnimal mob = TestHost.spawn(Kind.AMPHIBIOUS, level, 1.5, 1, 1.5);
        TravelersPathNavigation nav = mob.getNavigationController();
        nav.moveTo(9.5, 1, 1.5);
        TestHost.tickUntil(level, () -> nav.getPath() != null, 2000);
        TravelersPath first = nav.getPath();
        // Each time the condition is checked, it moves the mob onto the path's next entity
        // position, until the next index reaches 2, within 10 ticks.
        TestHost.tickUntil(level, () -> {
            if (first.getNextNodeIndex() >= 2) return true;
            Vec3 next = first.getNextEntityPos(mob);
            mob.setPos(next.f_82479_, next.f_82480_, next.f_82481_);
            return false;
        }, 10);
        // After that the mob is no longer moved by hand. Ticks are counted until the navigation
        // starts a new search or holds a different path; the count is 51, and the loop is capped
        // at 80.
        int held = 0;
        while (!nav.isLookingForPath() && nav.getPath() == first && held < 80) {
            level.tick();
            held++;
        }
        assertEquals(51, held);
        TestHost.tickUntil(level, () -> nav.getPath() != first, 2000);
        // The new path starts at the block the mob is in.
        assertEquals(mob.m_20183_(), nav.getPath().getNodePos(0));
    }
}
