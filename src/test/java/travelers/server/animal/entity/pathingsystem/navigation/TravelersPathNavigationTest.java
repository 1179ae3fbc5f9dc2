/*
 * Tests how ground navigation hands path searches to a background pool and picks up their results
 * as the level ticks. The gated helper wraps the path finder so that a search for a chosen target,
 * run off the test thread, blocks on a latch until the test releases it. This lets a test keep
 * searches in flight and decide the order in which they finish.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.PathNavigationRegion;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;

class TravelersPathNavigationTest {

    /** A ground navigation whose searches for a gated target wait, off the calling thread, for that gate to open. */
    private static TravelersPathNavigation gated(TestAnimal mob, ServerLevel level, Map<BlockPos, CountDownLatch> gates) {
        // Captured outside the anonymous classes so findPath can tell the test thread from a
        // worker.
        Thread caller = Thread.currentThread();
        return new TravelersGroundNavigation(mob, level) {
            @Override
            protected TravelersPathFinder createPathFinder() {
                super.createPathFinder();
                return new TravelersPathFinder(this.nodeEvaluator) {
                    @Override
                    public TravelersPath findPath(PathNavigationRegion region, SmartAnimalBase mob, Set<BlockPos> targets, float range, int accuracy, float multiplier) {
                        try {
                            // Only searches on another thread wait, keyed by the first target in
                            // the set; a target with no gate gets a latch of count zero, whose
                            // await returns at once.
                            if (Thread.currentThread() != caller) gates.getOrDefault(targets.iterator().next(), new CountDownLatch(0)).await();
                        } catch (InterruptedException e) {
                            // findPath declares no checked exception, so an interrupt is rethrown
                            // unchecked rather than letting an ungated search go on.
                            throw new IllegalStateException(e);
                        }
                        return super.findPath(region, mob, targets, range, accuracy, multiplier);
                    }
                };
            }
        };
    }

    @Test
    void everySearchCompletesWhenThePoolAndItsQueueAreFull() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        CountDownLatch gate = new CountDownLatch(1);
        List<TravelersPathNavigation> navs = new ArrayList<>();
        // more searches than the pool's threads and its 128 queue slots can hold
        for (int i = 0; i < Runtime.getRuntime().availableProcessors() + 129; i++) {
            // All navigations share one gate, so no search can finish before the countDown below;
            // with 8 processors the loop starts 137 searches, one more than 8 threads plus 128
            // slots.
            TravelersPathNavigation nav = gated(mob, level, Map.of(new BlockPos(6, 1, 6), gate));
            nav.moveTo(6.5, 1, 6.5);
            navs.add(nav);
        }
        gate.countDown();
        // Each navigation, however its search was scheduled, must have a path before the tick
        // limit runs out.
        assertTrue(TestHost.tickUntil(level, () -> navs.stream().allMatch(nav -> nav.getPath() != null), 2000));
    }

    @Test
    void aStoppedSearchsLateResultLeavesTheNewerSearchRunning() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 8));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        TravelersPathNavigation nav = gated(mob, level, Map.of(new BlockPos(6, 1, 1), first, new BlockPos(1, 1, 6), second));
        // The first search is started and stopped, and a second starts while the first is still
        // gated.
        nav.moveTo(6.5, 1, 1.5);
        nav.stop();
        nav.moveTo(1.5, 1, 6.5);
        // Releasing the first search lets its stale result come back while the second is still
        // held.
        first.countDown();
        // The condition never holds, so this only ticks the level through the whole limit, giving
        // the stale result time to be handled.
        TestHost.tickUntil(level, () -> false, 50);
        // The late result must leave the newer search running.
        assertTrue(nav.isLookingForPath());
        // While that search runs, another moveTo returns null.
        assertNull(nav.moveTo(6.5, 1, 1.5));

        second.countDown();
        assertTrue(TestHost.tickUntil(level, () -> nav.getPath() != null, 2000));
        // The path that finally arrives is the second search's, aimed at (1, 1, 6).
        assertEquals(new BlockPos(1, 1, 6), nav.getPath().getTarget());
    }
}
