/*
 * Runs the path finder with the walk node evaluator over small worlds whose floor is split by a
 * solid row at z 3. The tests check which of several targets it picks, and where it ends when no
 * target can be reached. find wraps the level in a navigation region and asks for a path with 24,
 * 1 and 1f as the last three arguments.
 */
package travelers.server.animal.entity.pathingsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.PathNavigationRegion;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

class TravelersPathFinderTest {
    /**
     * Row four of each layer, z 3, is filled across all eight columns, so nothing at z 4 or beyond
     * can be reached from the spawn side.
     */
    private static final String WALLED = "........\n........\n........\n########\n........\n........\n........\n........\n";

    private static TravelersPath find(ServerLevel level, TestAnimal mob, Set<BlockPos> targets) {
        PathNavigationRegion region = new PathNavigationRegion(level, BlockPos.f_121853_, BlockPos.f_121853_);
        return new TravelersPathFinder(new TravelersWalkNodeEvaluator()).findPath(region, mob, targets, 24, 1, 1f);
    }

    @Test
    void reachesTheReachableTargetEvenWhenAnUnreachableOneIsNearer() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), WALLED, WALLED);
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        // behindWall is 3 blocks from the spawn block and open is about 6.1 blocks away, so
        // picking the nearest target would choose the wrong one.
        BlockPos behindWall = new BlockPos(1, 1, 4);
        BlockPos open = new BlockPos(7, 1, 2);
        TravelersPath path = find(level, mob, Set.of(behindWall, open));
        assertTrue(path.canReach());
        assertEquals(open, path.getTarget());
        assertEquals(open, path.getEndNode().asBlockPos());
        // The first node is the spawn point (1.5, 1, 1.5) floored to a block.
        assertEquals(new BlockPos(1, 1, 1), path.getNode(0).asBlockPos());
    }

    @Test
    void fallsBackToTheNodeClosestToAnUnreachableTarget() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), WALLED, WALLED);
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        BlockPos target = new BlockPos(5, 1, 6);
        TravelersPath path = find(level, mob, Set.of(target));
        assertFalse(path.canReach());
        assertEquals(target, path.getTarget());
        // (5, 1, 2) is the last free row before the wall, in line with the target. The target is 4
        // blocks further along z, which is the distance asserted next.
        assertEquals(new BlockPos(5, 1, 2), path.getEndNode().asBlockPos());
        assertEquals(4f, path.getDistToTarget());
    }
}
