/*
 * Checks how block states become path types and how those types are cached. The first test places
 * each state alone in an empty level and reads its type with the static lookup. The second
 * compares context lookups in two levels before and after a block changes, and again after the
 * level's cache drops that position.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TravelersMain;

class TravelersPathfindingContextTest {

    @Test
    void eachBlockKindHasItsPathType() {
        BlockState closedGate = new FenceGateBlock().m_49966_();
        // A LinkedHashMap keeps the listed order, so each state lands at a fixed x; a state equal
        // to an earlier key would replace it rather than add a case.
        Map<BlockState, TravelersPathType> kinds = new LinkedHashMap<>();
        kinds.put(Blocks.f_50016_.m_49966_(), TravelersPathType.OPEN);
        kinds.put(Blocks.f_50069_.m_49966_(), TravelersPathType.BLOCKED);
        kinds.put(Blocks.f_49990_.m_49966_(), TravelersPathType.WATER);
        kinds.put(Blocks.f_49991_.m_49966_(), TravelersPathType.LAVA);
        // Two separate cases are typed DAMAGE_FIRE: a shapeless block with a tag, and a built-in
        // block.
        kinds.put(new Block(Shapes.empty(), Fluids.EMPTY, BlockTags.f_13076_).m_49966_(), TravelersPathType.DAMAGE_FIRE);
        kinds.put(Blocks.f_50450_.m_49966_(), TravelersPathType.DAMAGE_FIRE);
        kinds.put(Blocks.f_50132_.m_49966_(), TravelersPathType.FENCE);
        // A full block carrying a tag counts as FENCE, just like the fence block above it.
        kinds.put(new Block(Shapes.block(), Fluids.EMPTY, BlockTags.f_13032_).m_49966_(), TravelersPathType.FENCE);
        kinds.put(closedGate, TravelersPathType.FENCE);
        kinds.put(closedGate.m_61124_(FenceGateBlock.f_53341_, true), TravelersPathType.OPEN);
        kinds.put(Blocks.f_50154_.m_49966_(), TravelersPathType.DOOR_WOOD_CLOSED);
        kinds.put(Blocks.f_50166_.m_49966_(), TravelersPathType.DOOR_IRON_CLOSED);
        kinds.put(Blocks.f_50166_.m_49966_().m_61124_(DoorBlock.f_52727_, true), TravelersPathType.DOOR_OPEN);
        // A thin box 0.2 high with a tag is typed TRAPDOOR, as is the built-in block on the next
        // line.
        kinds.put(new Block(Shapes.box(0, 0, 0, 1, 0.2, 1), Fluids.EMPTY, BlockTags.f_13036_).m_49966_(), TravelersPathType.TRAPDOOR);
        kinds.put(Blocks.f_50196_.m_49966_(), TravelersPathType.TRAPDOOR);
        kinds.put(Blocks.f_152499_.m_49966_(), TravelersPathType.POWDER_SNOW);
        kinds.put(Blocks.f_50128_.m_49966_(), TravelersPathType.DAMAGE_OTHER);
        kinds.put(Blocks.f_50719_.m_49966_(), TravelersPathType.STICKY_HONEY);
        kinds.put(Blocks.f_50262_.m_49966_(), TravelersPathType.COCOA);
        kinds.put(Blocks.f_50070_.m_49966_(), TravelersPathType.DAMAGE_CAUTIOUS);
        kinds.put(new BaseRailBlock().m_49966_(), TravelersPathType.RAIL);
        kinds.put(new LeavesBlock().m_49966_(), TravelersPathType.LEAVES);

        ServerLevel level = TestHost.level();
        int x = 0;
        for (Map.Entry<BlockState, TravelersPathType> kind : kinds.entrySet()) {
            // States go at x 0, 2, 4 and so on, with one empty cell between them, so no two placed
            // blocks touch.
            BlockPos pos = new BlockPos(x++ * 2, 0, 0);
            level.setBlock(pos, kind.getKey(), 3);
            assertEquals(kind.getValue(), TravelersPathfindingContext.getPathTypeFromState(level, pos), kind.getKey().toString());
        }
    }

    @Test
    void typesAreCachedPerLevelUntilInvalidated() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 4));
        ServerLevel other = TestHost.level(TestHost.layer('#', 4));
        TravelersPathfindingContext context = new TravelersPathfindingContext(level, TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5));
        TravelersPathfindingContext otherContext = new TravelersPathfindingContext(other, TestHost.spawn(Kind.GROUND, other, 1.5, 1, 1.5));
        // (2, 1, 2) is the air above the floor, so this first lookup stores OPEN.
        assertEquals(TravelersPathType.OPEN, context.getPathTypeFromState(2, 1, 2));

        // Both levels change the same cell to the block typed BLOCKED in the first test.
        level.setBlock(new BlockPos(2, 1, 2), Blocks.f_50069_.m_49966_(), 3);
        other.setBlock(new BlockPos(2, 1, 2), Blocks.f_50069_.m_49966_(), 3);
        // This context still answers from its cache, while the other level, whose cell was never
        // looked up, reads the new block.
        assertEquals(TravelersPathType.OPEN, context.getPathTypeFromState(2, 1, 2));
        assertEquals(TravelersPathType.BLOCKED, otherContext.getPathTypeFromState(2, 1, 2));

        // Dropping the position from this level's cache makes the next lookup read the block
        // again.
        TravelersMain.getCache(level).invalidate(new BlockPos(2, 1, 2));
        assertEquals(TravelersPathType.BLOCKED, context.getPathTypeFromState(2, 1, 2));
    }
}
