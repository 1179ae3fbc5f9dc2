/*
 * Checks the rule that decides whether a mob is close enough to the path's next node to aim at it.
 * The mob must be within half a block across and within its own height vertically. A null or
 * finished path has no node to aim at.
 */
package travelers.server.animal.entity.pathingsystem.navigation.obj;

import static org.junit.jupiter.api.Assertions.assertFalse;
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

class TravelersGenericNavTest {

    @Test
    void theNextNodeIsTargetedWithinHalfABlockAcrossAndTheMobsHeightUp() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 4));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TravelersPath path = new TravelersPath(List.of(new TravelersNode(1, 1, 1), new TravelersNode(1, 1, 2)), new BlockPos(1, 1, 2), true);
        // A null path has no next node.
        assertFalse(TravelersGenericNav.shouldTargetNextNodeInDirection(null, mob));
        // the mob is 0.6 wide and 0.9 high: half its width (0.3) is raised to 0.5, its height is kept over 0.75
        mob.setPos(1.95, 0.65, 1.5);
        // The next node is still the first, (1, 1, 1), centred at x 1.5; x 1.95 is 0.45 across,
        // inside the 0.5 limit, and y 0.65 passes on height.
        assertTrue(TravelersGenericNav.shouldTargetNextNodeInDirection(path, mob));
        mob.setPos(2.05, 1, 1.5);
        // At x 2.05 the mob is 0.55 across, past the limit.
        assertFalse(TravelersGenericNav.shouldTargetNextNodeInDirection(path, mob));
        mob.setPos(1.5, 0.55, 1.5);
        // Centred across but lowered to y 0.55, the mob now fails on height alone.
        assertFalse(TravelersGenericNav.shouldTargetNextNodeInDirection(path, mob));
        // a finished path has no next node, even for a mob standing at the origin
        path.advance();
        // Two advances carry the path past both of its nodes.
        path.advance();
        mob.setPos(0.5, 0.5, 0.5);
        assertFalse(TravelersGenericNav.shouldTargetNextNodeInDirection(path, mob));
    }
}
