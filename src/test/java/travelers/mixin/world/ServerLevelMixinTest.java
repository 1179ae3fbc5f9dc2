package travelers.mixin.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

class ServerLevelMixinTest {

    private static void setBlockThroughMixin(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
        for (Entity entity : level.getEntities()) {
            if (entity instanceof SmartAnimalBase base && base.getNavigationController() != null) {
                TravelersPathNavigation nav = base.getNavigationController();
                nav.shouldRecomputePathAsync(pos).thenAccept(b -> {
                    if (b) {
                        nav.getNodeEvaluator().markDirty(pos);
                        TravelersMain.getCache(base.m_9236_()).invalidate(pos);
                        nav.recomputePath(true);
                    }
                });
            }
        }
    }

    @Test
    void aBlockPlacedOnTheRemainingPathMakesThatMobReplan() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 10),
                "..........\n..........\n..........\n..........\n..........\n#.######..\n..........\n..........\n..........\n..........\n");
        TestAnimal crossing = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TestAnimal aside = TestHost.spawn(Kind.GROUND, level, 9.5, 1, 1.5);
        crossing.getNavigationController().moveTo(1.5, 1, 8.5);
        aside.getNavigationController().moveTo(9.5, 1, 8.5);
        assertTrue(TestHost.tickUntil(level, () -> crossing.getNavigationController().getPath() != null
                && aside.getNavigationController().getPath() != null, 2000));
        TravelersPath before = crossing.getNavigationController().getPath();
        TravelersPath asideBefore = aside.getNavigationController().getPath();
        BlockPos gap = new BlockPos(1, 1, 5);
        assertTrue(before.getNodes().stream().anyMatch(n -> n.asBlockPos().equals(gap)));

        setBlockThroughMixin(level, gap, Blocks.f_50069_.m_49966_());

        assertTrue(TestHost.tickUntil(level, () -> crossing.getNavigationController().getPath() != before, 2000));
        TravelersPath after = crossing.getNavigationController().getPath();
        assertFalse(after.sameAs(before));
        assertTrue(after.getNodes().stream().noneMatch(n -> n.asBlockPos().equals(gap)));
        assertTrue(after.canReach());
        assertEquals(new BlockPos(1, 1, 8), after.getEndNode().asBlockPos());
        assertEquals(TravelersPathType.BLOCKED, TravelersMain.getCache(level).getOrCompute(level, gap));
        assertSame(asideBefore, aside.getNavigationController().getPath());
    }
}
