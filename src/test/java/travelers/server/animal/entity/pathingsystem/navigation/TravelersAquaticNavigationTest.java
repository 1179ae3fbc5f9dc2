/*
 * Runs the aquatic navigation in pools over a floor. A swimmer routes under a bar of solid blocks
 * using water nodes only. Only the navigation built with true plans from above the water, and it
 * can end in the air just over the water at a BREACH node.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

class TravelersAquaticNavigationTest {
    private static final String WATER = TestHost.layer('~', 8);

    @Test
    void aSwimmerDivesUnderARockBarToItsTargetThroughWaterOnly() {
        // At y 3, columns 3 and 4 are solid in every row, so the swimmer has to drop below y 3 to
        // get past, as the last assertion checks.
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), WATER, WATER, "~~~##~~~\n".repeat(8));
        TestAnimal mob = TestHost.spawn(Kind.AQUATIC, level, 1.5, 3, 5.5);
        TravelersPath path = TestHost.walk(mob, level, 6.5, 3, 5.5, 200);
        assertTrue(path.canReach());
        assertEquals(new BlockPos(6, 3, 5), mob.m_20183_());
        assertTrue(path.getNodes().stream().allMatch(n -> n.type == TravelersPathType.WATER));
        assertTrue(path.getNodes().stream().anyMatch(n -> n.y < 3));
    }

    @Test
    void onlyABreachingSwimmerPlansFromOutOfTheWater() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8), WATER, WATER);
        // At y 4 the mob is above the two water layers, and the default navigation returns null
        // and reports done.
        TestAnimal mob = TestHost.spawn(Kind.AQUATIC, level, 1.5, 4, 1.5);
        assertNull(mob.getNavigationController().moveTo(6.5, 1, 6.5));
        assertTrue(mob.getNavigationController().isDone());

        // The navigation built with true plans the same move from the same spot.
        TravelersAquaticNavigation breaching = new TravelersAquaticNavigation(mob, level, true);
        mob.setNavigationController(breaching);
        assertNotNull(breaching.moveTo(6.5, 1, 6.5));
        TestHost.tickUntil(level, () -> breaching.getPath() != null, 2000);
        assertTrue(breaching.getPath().canReach());
        // and reaches the air just above the water
        breaching.stop();
        // y 3 is the air block directly above the top water layer at y 2.
        breaching.moveTo(6.5, 3, 6.5);
        TestHost.tickUntil(level, () -> breaching.getPath() != null, 2000);
        assertTrue(breaching.getPath().canReach());
        assertEquals(TravelersPathType.BREACH, breaching.getPath().getEndNode().type);
    }
}
