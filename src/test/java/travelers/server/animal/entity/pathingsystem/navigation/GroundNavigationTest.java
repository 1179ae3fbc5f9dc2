/*
 * Runs the ground navigation end to end through TestHost. It routes around a fence, moves targets
 * that are in the air or inside blocks onto standable ground, stops or times out mobs that do not
 * advance along a path, and decides which changed blocks call for a new path. pathTo asks for a
 * move and ticks the level up to 2000 times until the navigation reports a path, since the tests
 * read the path only from the navigation.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;

class GroundNavigationTest {

    private static TravelersPath pathTo(ServerLevel level, TestAnimal mob, double x, double y, double z) {
        TravelersPathNavigation nav = mob.getNavigationController();
        nav.moveTo(x, y, z);
        TestHost.tickUntil(level, () -> nav.getPath() != null, 2000);
        return nav.getPath();
    }

    @Test
    void walksAroundAFenceToItsTarget() {
        // The row at z 3 is F from x 0 to 7 and open at x 8 and 9, so a path from z 1 to z 6 has
        // to pass through that gap, which the last assertion checks.
        ServerLevel level = TestHost.level(TestHost.layer('#', 10),
                "..........\n..........\n..........\nFFFFFFFF..\n..........\n..........\n..........\n..........\n..........\n..........\n");
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TravelersPath path = TestHost.walk(mob, level, 1.5, 1, 6.5, 400);
        assertNotNull(path);
        assertTrue(path.canReach());
        assertTrue(path.isDone());
        // The mob ends in the block (1, 1, 6) that contains the requested point.
        assertEquals(new BlockPos(1, 1, 6), mob.m_20183_());
        assertTrue(path.getNodes().stream().anyMatch(n -> n.x >= 8));
    }

    @Test
    void targetsInTheAirOrInsideBlocksAreMovedToTheGround() {
        // Two solid layers put the standing height at y 2. The bird at y 6 is lowered to it, and
        // the mole inside the floor at y 0 is raised to it.
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), TestHost.layer('#', 8));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 2, 1.5);
        TestAnimal bird = TestHost.spawn(Kind.GROUND, level, 5.5, 6, 5.5);
        TestAnimal mole = TestHost.spawn(Kind.GROUND, level, 2.5, 0, 5.5);
        TravelersPathNavigation nav = mob.getNavigationController();

        nav.moveTo(bird);
        TestHost.tickUntil(level, () -> nav.getPath() != null, 2000);
        assertEquals(new BlockPos(5, 2, 5), nav.getPath().getTarget());
        assertTrue(nav.getPath().canReach());

        // stop is called before each new moveTo so that getPath is null again and tickUntil waits
        // for the new path.
        nav.stop();
        nav.moveTo(mole);
        TestHost.tickUntil(level, () -> nav.getPath() != null, 2000);
        assertEquals(new BlockPos(2, 2, 5), nav.getPath().getTarget());
        assertTrue(nav.getPath().canReach());

        nav.stop();
        nav.moveTo(6.5, 7, 2.5);
        TestHost.tickUntil(level, () -> nav.getPath() != null, 2000);
        // A plain coordinate at y 7 is lowered the same way, to (6, 2, 2).
        assertEquals(new BlockPos(6, 2, 2), nav.getPath().getTarget());
    }

    @Test
    void aMobThatStaysOnANodeIsStoppedAndOneThatNeverReachesItTimesOut() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 10));
        TestAnimal onNode = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TestAnimal offNode = TestHost.spawn(Kind.GROUND, level, 4.5, 1, 1.5);
        assertNotNull(pathTo(level, onNode, 1.5, 1, 8.5));
        assertNotNull(pathTo(level, offNode, 4.5, 1, 8.5));
        // two blocks off its first node: it never advances, and its time-out grows with that distance
        offNode.setPos(6.5, 1, 1.5);

        // The mob left on its node is stopped within 260 ticks and flagged stuck. The mob two
        // blocks off still holds its path at that point, is dropped within a further 700 ticks,
        // and is not flagged stuck.
        assertTrue(TestHost.tickUntil(level, () -> onNode.getNavigationController().getPath() == null, 260));
        assertTrue(onNode.getNavigationController().isStuck());
        assertNotNull(offNode.getNavigationController().getPath());
        assertTrue(TestHost.tickUntil(level, () -> offNode.getNavigationController().getPath() == null, 700));
        assertFalse(offNode.getNavigationController().isStuck());
    }

    @Test
    void onlyBlocksOnTheRemainingPathAskForARecompute() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 10));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TravelersPathNavigation nav = mob.getNavigationController();
        // Before any path exists, no block asks for a recompute.
        assertFalse(nav.shouldRecomputePath(new BlockPos(1, 1, 5)));
        TravelersPath path = pathTo(level, mob, 1.5, 1, 8.5);
        // The path runs straight along z from (1, 1, 1), and index 3 is the next node. A block
        // ahead at z 5 counts; one at z 2, already passed, does not; nor does one three columns to
        // the side.
        path.setNextNodeIndex(3);
        assertTrue(nav.shouldRecomputePath(new BlockPos(1, 1, 5)));
        assertFalse(nav.shouldRecomputePath(new BlockPos(1, 1, 2)));
        assertFalse(nav.shouldRecomputePath(new BlockPos(4, 1, 5)));
    }
}
