/*
 * Drives a flier through small TestHost levels with TestHost.walk, capped at 200, and checks both
 * the path it produced and the block where it ended. The first test goes over a wall and checks
 * every diagonal step against the wall's edges. The second test must pass a one-block gap in a
 * sealed box.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

class TravelersFlyingNavigationTest {
    /**
     * Each of the eight rows is solid only at x 3, so as layers 1 to 3 this raises a wall three
     * high across the level, between the flier at x 1 and its target at x 6.
     */
    private static final String WALL = "...#....\n".repeat(8);

    @Test
    void aFlierCrossesAWallOnDiagonalsThatNeverCutItsEdgeAndStops() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), WALL, WALL, WALL);
        TestAnimal mob = TestHost.spawn(Kind.FLYING, level, 1.5, 2, 4.5);
        TravelersPath path = TestHost.walk(mob, level, 6.5, 2, 4.5, 200);
        assertTrue(path.canReach());
        assertEquals(new BlockPos(6, 2, 4), mob.m_20183_());
        assertTrue(mob.getNavigationController().isDone());
        int diagonals = 0;
        for (int i = 1; i < path.getNodeCount(); i++) {
            TravelersNode a = path.getNode(i - 1), b = path.getNode(i);
            int dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
            // Neighbouring nodes differ by 1 on a straight move or 2 on a two-axis diagonal;
            // nothing longer is allowed.
            assertTrue(Math.abs(dx) + Math.abs(dy) + Math.abs(dz) <= 2);
            if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == 2) {
                diagonals++;
                BlockPos from = new BlockPos(a.x, a.y, a.z);
                // For a diagonal, the cell one step along each axis from the start must pass the
                // state check, and an axis with no movement gives the start cell itself, so the
                // move never cuts the wall's corner.
                assertTrue(level.m_8055_(from.m_7918_(dx, 0, 0)).m_60795_() && level.m_8055_(from.m_7918_(0, dy, 0)).m_60795_()
                        && level.m_8055_(from.m_7918_(0, 0, dz)).m_60795_(), a + " to " + b);
            }
        }
        assertTrue(diagonals > 0);
        // The wall fills y 1 to 3, so the path has to rise to y 4 to cross it.
        assertTrue(path.getNodes().stream().anyMatch(n -> n.y == 4));
    }

    @Test
    void aSmallFlierPassesAOneBlockHoleInAClosedWall() {
        // The box layer has a solid rim and walls at x 0, 3 and 7 in every row; the hole layer, at
        // y 2 where the mob flies, opens row 4 from x 1 to 6, leaving one gap in the wall at x 3.
        String wall = "#..#...#\n", box = "########\n" + wall.repeat(6) + "########\n";
        String hole = "########\n" + wall.repeat(3) + "#......#\n" + wall.repeat(2) + "########\n";
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), box, hole, box, TestHost.layer('#', 8));
        TestAnimal mob = TestHost.spawn(Kind.FLYING, level, 1.5, 2, 4.5);
        assertTrue(TestHost.walk(mob, level, 5.5, 2, 4.5, 200).canReach());
        assertEquals(new BlockPos(5, 2, 4), mob.m_20183_());
    }
}
