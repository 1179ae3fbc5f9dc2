package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;

class GroundNavigationTest {

    @Test
    void walksAroundAFenceToItsTarget() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 10),
                "..........\n..........\n..........\nFFFFFFFF..\n..........\n..........\n..........\n..........\n..........\n..........\n");
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TravelersPath path = TestHost.walk(mob, level, 1.5, 1, 6.5, 400);
        assertNotNull(path);
        assertTrue(path.canReach());
        for (int i = 0; i < path.getNodeCount(); i++) System.out.println(path.getNode(i).x + " " + path.getNode(i).y + " " + path.getNode(i).z + " " + path.getNode(i).type);
        assertEquals(6, mob.m_20183_().m_123343_());
        assertTrue(path.getNodes().stream().anyMatch(n -> n.x >= 8));
    }
}
