/*
 * Runs the ground node evaluator through full path searches in hand-built levels, with one
 * movement rule per test: step and drop heights, water, fences, doors, hazards, light, climbing,
 * and the type given to a single cell. Most levels are stacks of 8 by 8 text layers from y 0
 * upward. The helpers build a mob with a set jump height and light preference, an evaluator with
 * set door abilities, and a search to one target block. Most tests assert only whether that target
 * is reachable and which node types the path uses.
 */
package travelers.server.animal.entity.pathingsystem.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;

class TravelersWalkNodeEvaluatorTest {
    /**
     * Full solid and open layers whose substrings are spliced together to make partial layers.
     */
    private static final String FLOOR = TestHost.layer('#', 8);
    private static final String EMPTY = TestHost.layer('.', 8);

    /**
     * Builds a ground mob whose jump height and light avoidance come from the arguments, then
     * places it and adds it to the level.
     */
    private static TestAnimal mob(ServerLevel level, double x, double y, double z, double jump, boolean avoidsLight) {
        TestAnimal mob = new TestAnimal(TestHost.type(Kind.GROUND), level) {
            @Override
            public double jumpHeight() {
                return jump;
            }

            @Override
            public boolean avoidsLight() {
                return avoidsLight;
            }
        };
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * The usual mob: centred on cell (1, y, 1), jump height 1, indifferent to light.
     */
    private static TestAnimal mob(ServerLevel level, double y) {
        return mob(level, 1.5, y, 1.5, 1, false);
    }

    /**
     * Both door flags are set explicitly, whatever the evaluator's defaults.
     */
    private static TravelersWalkNodeEvaluator evaluator(boolean openDoors, boolean passDoors) {
        TravelersWalkNodeEvaluator evaluator = new TravelersWalkNodeEvaluator();
        evaluator.setCanOpenDoors(openDoors);
        evaluator.setCanPassDoors(passDoors);
        return evaluator;
    }

    private static TravelersPath find(ServerLevel level, TestAnimal mob, TravelersWalkNodeEvaluator evaluator, int x, int y, int z) {
        PathNavigationRegion region = new PathNavigationRegion(level, BlockPos.f_121853_, BlockPos.f_121853_);
        // One target block, with range 24, accuracy 1 and multiplier 1 on every search in this
        // class.
        return new TravelersPathFinder(evaluator).findPath(region, mob, Set.of(new BlockPos(x, y, z)), 24, 1, 1f);
    }

    // an 8x8 layer, empty but for row z; each row is 8 characters and a line break
    private static String row(int z, String row) {
        // For z 3, characters 0 to 26 of the empty layer are kept, the 8 new ones take 27 to 34,
        // and the rest resumes at 35, the line break that ends row 3.
        return EMPTY.substring(0, z * 9) + row + EMPTY.substring(z * 9 + 8);
    }

    // the floor, then height layers of ground over rows z >= 4 (from character 36 on)
    private static ServerLevel cliff(int height) {
        String[] layers = new String[height + 1];
        layers[0] = FLOOR;
        // Character 36 starts row 4, so for height 2 the level has the floor at y 0 and ground two
        // blocks high under rows 4 to 7.
        for (int y = 1; y <= height; y++) layers[y] = EMPTY.substring(0, 36) + FLOOR.substring(36);
        return TestHost.level(layers);
    }

    @Test
    void stepsUpWithinTheJumpHeightAndDropsAtMostThreeBlocks() {
        ServerLevel step = cliff(1);
        ServerLevel wall = cliff(2);
        ServerLevel drop = cliff(3);
        ServerLevel deepDrop = cliff(4);
        // A one-block ledge is climbed with jump height 1 but a two-block one is not; a target on
        // the ledge top is at y 2 or y 3.
        assertTrue(find(step, mob(step, 1), new TravelersWalkNodeEvaluator(), 1, 2, 6).canReach());
        assertFalse(find(wall, mob(wall, 1), new TravelersWalkNodeEvaluator(), 1, 3, 6).canReach());
        // Starting on top at z 6, the mob drops three blocks to the floor at y 1, but a four-block
        // drop is refused.
        assertTrue(find(drop, mob(drop, 1.5, 4, 6.5, 1, false), new TravelersWalkNodeEvaluator(), 1, 1, 1).canReach());
        assertFalse(find(deepDrop, mob(deepDrop, 1.5, 5, 6.5, 1, false), new TravelersWalkNodeEvaluator(), 1, 1, 1).canReach());
    }

    // a mob over one floor block at x, a step at x + 1 and one more block: can it get onto the step?
    private static boolean stepsUp(int x, double jump, BlockPos at, BlockState extra) {
        ServerLevel level = TestHost.level();
        // Apart from these three blocks the level is empty, so the mob stands on a lone block at y
        // 0, the step is a lone block at x + 1, y 1, and the target is the cell on top of it.
        level.setBlock(new BlockPos(x, 0, 1), Blocks.f_50069_.m_49966_(), 3);
        level.setBlock(new BlockPos(x + 1, 1, 1), Blocks.f_50069_.m_49966_(), 3);
        level.setBlock(at, extra, 3);
        return find(level, mob(level, x + 0.5, 1, 1.5, jump, false), new TravelersWalkNodeEvaluator(), x + 1, 2, 1).canReach();
    }

    @Test
    void aStepIsJumpedOnlyWithAnAllowanceAndHeadroomOverTheStartOnEitherSideOfZero() {
        BlockState stone = Blocks.f_50069_.m_49966_();
        // x -2 puts the floor at -2 and the step at -1, so the same layout is tried on both sides
        // of zero.
        for (int x : new int[] {1, -2}) {
            // A block at y 3 leaves y 2 free over the mob's head, which is enough for a jump of 1.
            assertTrue(stepsUp(x, 1, new BlockPos(x, 3, 1), stone));
            // honey underfoot leaves no allowance, even for a two-block jumper
            assertFalse(stepsUp(x, 2, new BlockPos(x, 0, 1), Blocks.f_50719_.m_49966_()));
            // a closed trapdoor right over the head costs nothing but is hit by the jump
            assertFalse(stepsUp(x, 1, new BlockPos(x, 2, 1), new Block(Shapes.block(), Fluids.EMPTY, BlockTags.f_13036_).m_49966_()));
            // the stone two over the head is in the way of a three-block jump
            assertFalse(stepsUp(x, 3, new BlockPos(x, 3, 1), stone));
        }
    }

    @Test
    void deepWaterIsCrossedOnlyByFloaters() {
        // Two rows of water; spliced in at characters 27 to 44, they fill rows 3 and 4.
        String water = "~~~~~~~~\n~~~~~~~~\n";
        // At y 1 the trench cuts through the floor and at y 2 it rises above it, so water two deep
        // spans the width between the mob at z 1 and the target at z 6.
        ServerLevel level = TestHost.level(FLOOR, FLOOR.substring(0, 27) + water + FLOOR.substring(45),
                EMPTY.substring(0, 27) + water + EMPTY.substring(45));
        TestAnimal mob = mob(level, 2);
        assertFalse(find(level, mob, new TravelersWalkNodeEvaluator(), 1, 2, 6).canReach());
        TravelersWalkNodeEvaluator floater = new TravelersWalkNodeEvaluator();
        floater.setCanFloat(true);
        TravelersPath path = find(level, mob, floater, 1, 2, 6);
        assertTrue(path.canReach());
        // The floater's path must include at least one node typed WATER.
        assertTrue(path.getNodes().stream().anyMatch(n -> n.type == TravelersPathType.WATER));
    }

    @Test
    void fencesAreCrossedOnlyByMobsThatWalkOverThem() {
        // Fences fill row 3 at y 1 across the full width.
        ServerLevel level = TestHost.level(FLOOR, row(3, "FFFFFFFF"));
        TestAnimal mob = mob(level, 1);
        assertFalse(find(level, mob, new TravelersWalkNodeEvaluator(), 1, 1, 6).canReach());
        TravelersWalkNodeEvaluator climber = new TravelersWalkNodeEvaluator();
        // Same level and mob; only the fence flag differs.
        climber.setCanWalkOverFences(true);
        assertTrue(find(level, mob, climber, 1, 1, 6).canReach());
    }

    @Test
    void doorsArePassedAsTheMobIsAllowed() {
        BlockState closed = Blocks.f_50154_.m_49966_();
        // The same door with the property set to true that the context test maps to DOOR_OPEN.
        BlockState open = closed.m_61124_(DoorBlock.f_52727_, true);
        BlockState iron = Blocks.f_50166_.m_49966_();
        ServerLevel[] levels = new ServerLevel[3];
        BlockState[] doors = {closed, open, iron};
        for (int i = 0; i < 3; i++) {
            // Row 3 is solid at y 1 and y 2 except at x 3, and both cells of that gap get the
            // door, the only way from z 1 to z 5.
            levels[i] = TestHost.level(FLOOR, row(3, "###.####"), row(3, "###.####"));
            levels[i].setBlock(new BlockPos(3, 1, 3), doors[i], 3);
            levels[i].setBlock(new BlockPos(3, 2, 3), doors[i], 3);
        }
        TestAnimal atClosed = mob(levels[0], 1);
        TestAnimal atOpen = mob(levels[1], 1);
        TestAnimal atIron = mob(levels[2], 1);

        // For the closed door, passing alone is not enough; it must also be opened, and the path
        // then uses a WALKABLE_DOOR node.
        assertFalse(find(levels[0], atClosed, evaluator(false, false), 1, 1, 5).canReach());
        assertFalse(find(levels[0], atClosed, evaluator(false, true), 1, 1, 5).canReach());
        TravelersPath opened = find(levels[0], atClosed, evaluator(true, true), 1, 1, 5);
        assertTrue(opened.canReach());
        assertTrue(opened.getNodes().stream().anyMatch(n -> n.type == TravelersPathType.WALKABLE_DOOR));

        // The open door still needs the pass flag, and its path crosses a DOOR_OPEN node.
        assertFalse(find(levels[1], atOpen, evaluator(false, false), 1, 1, 5).canReach());
        TravelersPath passed = find(levels[1], atOpen, evaluator(false, true), 1, 1, 5);
        assertTrue(passed.canReach());
        assertTrue(passed.getNodes().stream().anyMatch(n -> n.type == TravelersPathType.DOOR_OPEN));

        // The iron door stays shut even with both flags.
        assertFalse(find(levels[2], atIron, evaluator(true, true), 1, 1, 5).canReach());
    }

    @Test
    void lavaAndFireAreWalkedAround() {
        // A shapeless block with the tag that the context test maps to DAMAGE_FIRE.
        BlockState fire = new Block(Shapes.empty(), Fluids.EMPTY, BlockTags.f_13076_).m_49966_();
        // Lava covers x 0 to 5 of row 3, leaving x 6 and 7 as the way round; the burning level
        // puts fire on the same cells.
        ServerLevel lava = TestHost.level(FLOOR, row(3, "LLLLLL.."));
        ServerLevel burning = TestHost.level(FLOOR);
        for (int x = 0; x < 6; x++) burning.setBlock(new BlockPos(x, 1, 3), fire, 3);
        for (ServerLevel level : new ServerLevel[] {lava, burning}) {
            TravelersPath path = find(level, mob(level, 1), new TravelersWalkNodeEvaluator(), 1, 1, 6);
            assertTrue(path.canReach());
            // Every node lies at x 6 or beyond, or at least two rows from z 3, so the path avoids
            // the hazard row and the rows beside it.
            assertTrue(path.getNodes().stream().allMatch(n -> n.x >= 6 || Math.abs(n.z - 3) > 1));
        }
    }

    @Test
    void lightAvoidingMobsMarkLitNodes() {
        ServerLevel level = TestHost.level(FLOOR);
        for (int x = 0; x < 8; x++) {
            // Rows 0 to 3 at y 1 get no sky light; rows 4 to 7 keep the level's own light.
            for (int z = 0; z < 4; z++) level.setBrightness(LightLayer.SKY, new BlockPos(x, 1, z), 0);
        }
        // One cell in row 3 gets sky light 12 and block light 1, and any node placed there is
        // still expected to be WALKABLE.
        level.setBrightness(LightLayer.SKY, new BlockPos(1, 1, 3), 12);
        level.setBrightness(LightLayer.BLOCK, new BlockPos(1, 1, 3), 1);
        TravelersPath path = find(level, mob(level, 1.5, 1, 1.5, 1, true), new TravelersWalkNodeEvaluator(), 1, 1, 6);
        // Starting from index 1 skips the start node; nodes past row 3 must be LIGHT and the rest
        // WALKABLE.
        for (int i = 1; i < path.getNodeCount(); i++) {
            assertEquals(path.getNode(i).z > 3 ? TravelersPathType.LIGHT : TravelersPathType.WALKABLE, path.getNode(i).type);
        }
        // On the same level, a mob that does not avoid light gets a WALKABLE end node.
        assertEquals(TravelersPathType.WALKABLE, find(level, mob(level, 1), new TravelersWalkNodeEvaluator(), 1, 1, 6).getEndNode().type);
    }

    @Test
    void climbersScaleWalls() {
        // Characters 27 to 53 are rows 3 to 5, so three such layers form a solid block three rows
        // deep and three high, with the target (1, 4, 4) on its top.
        String wall = EMPTY.substring(0, 27) + FLOOR.substring(27, 54) + EMPTY.substring(54);
        ServerLevel level = TestHost.level(FLOOR, wall, wall, wall);
        TestAnimal mob = mob(level, 1);
        TravelersWalkNodeEvaluator climber = new TravelersWalkNodeEvaluator();
        // The same evaluator is used before and after setCanClimb, so only that flag changes the
        // result.
        assertFalse(find(level, mob, climber, 1, 4, 4).canReach());
        climber.setCanClimb(true);
        assertTrue(find(level, mob, climber, 1, 4, 4).canReach());
    }

    @Test
    void aCellTakesItsTypeFromTheBlockBelowAndHazardsBeside() {
        ServerLevel level = TestHost.level();
        // A strip of one block type covers x 0 to 59 and z -1 to 1 at y 0, and the blocks below
        // replace single cells along z 0, ten apart, so each check meets only one change.
        for (int x = 0; x < 60; x++) {
            for (int z = -1; z <= 1; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_(), 3);
        }
        level.setBlock(new BlockPos(10, 0, 0), Blocks.f_49991_.m_49966_(), 3);
        level.setBlock(new BlockPos(20, 0, 0), Blocks.f_49990_.m_49966_(), 3);
        level.setBlock(new BlockPos(30, 0, 0), new Block(Shapes.block(), Fluids.EMPTY, BlockTags.f_13036_).m_49966_(), 3);
        level.setBlock(new BlockPos(40, 0, 0), Blocks.f_152499_.m_49966_(), 3);
        level.setBlock(new BlockPos(50, 1, 0), Blocks.f_50128_.m_49966_(), 3);
        TravelersPathfindingContext context = new TravelersPathfindingContext(level, mob(level, 1));

        // Cells on z 0 paired with types: WALKABLE on the floor; OPEN two up with air below; LAVA
        // over the LAVA-typed block and DANGER_FIRE beside it; OPEN over the WATER-typed block and
        // WATER_BORDER beside it; DANGER_TRAPDOOR over the trapdoor-tagged block;
        // DANGER_POWDER_SNOW over the POWDER_SNOW block; and DANGER_OTHER at x 51, beside the
        // DAMAGE_OTHER block.
        int[][] cells = {{1, 1}, {1, 3}, {10, 1}, {11, 1}, {20, 1}, {21, 1}, {30, 1}, {40, 1}, {51, 1}};
        TravelersPathType[] types = {TravelersPathType.WALKABLE, TravelersPathType.OPEN, TravelersPathType.LAVA,
                TravelersPathType.DANGER_FIRE, TravelersPathType.OPEN, TravelersPathType.WATER_BORDER,
                TravelersPathType.DANGER_TRAPDOOR, TravelersPathType.DANGER_POWDER_SNOW, TravelersPathType.DANGER_OTHER};
        for (int i = 0; i < cells.length; i++) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(cells[i][0], cells[i][1], 0);
            assertEquals(types[i], TravelersWalkNodeEvaluator.getPathTypeStatic(context, pos), pos.toString());
        }
    }
}
