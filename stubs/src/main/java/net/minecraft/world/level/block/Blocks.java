// Stand-in for Minecraft 1.20.1's Blocks, so the mod runs here.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Shapes are collision boxes in block coordinates (1/16 = one pixel).
public final class Blocks {
    public static final Block f_50016_ = plain(Shapes.empty()); // AIR
    public static final Block f_50069_ = plain(Shapes.block()); // STONE
    public static final Block f_50493_ = plain(Shapes.block()); // DIRT
    public static final Block f_50440_ = plain(Shapes.block()); // GRASS_BLOCK
    public static final Block f_49990_ = new Block(Shapes.empty(), Fluids.f_76193_); // WATER
    public static final Block f_49991_ = new Block(Shapes.empty(), Fluids.LAVA); // LAVA
    public static final Block f_50196_ = plain(px(1, 0, 1, 15, 1.5, 15)); // LILY_PAD
    public static final Block f_152545_ = plain(px(0, 11, 0, 16, 15, 16)); // BIG_DRIPLEAF
    /**
     * Powder snow has no collision here for any entity; the game gives some entities, such as ones
     * that can walk on powder snow, a collision shape.
     */
    public static final Block f_152499_ = plain(Shapes.empty()); // POWDER_SNOW
    public static final Block f_50128_ = plain(px(1, 0, 1, 15, 15, 15)); // CACTUS
    public static final Block f_50685_ = plain(Shapes.empty()); // SWEET_BERRY_BUSH
    public static final Block f_50719_ = plain(px(1, 0, 1, 15, 15, 15)); // HONEY_BLOCK
    public static final Block f_50262_ = plain(px(6, 7, 1, 10, 12, 5)); // COCOA
    public static final Block f_50070_ = plain(Shapes.empty()); // WITHER_ROSE
    public static final Block f_152588_ = plain(px(5, 0, 5, 11, 16, 11)); // POINTED_DRIPSTONE
    public static final Block f_50450_ = plain(Shapes.block()); // MAGMA_BLOCK
    public static final Block f_152477_ = new Block(Shapes.block(), Fluids.EMPTY, BlockTags.f_144269_); // LAVA_CAULDRON
    public static final Block f_50616_ = plain(px(0, 14, 0, 16, 16, 16)); // SCAFFOLDING
    /**
     * Only the fence post; the game's fence also adds arm boxes toward each connected side.
     */
    public static final Block f_50132_ = new Block(px(6, 0, 6, 10, 24, 10), Fluids.EMPTY, BlockTags.f_13039_); // OAK_FENCE
    public static final Block f_50154_ = new DoorBlock(BlockSetType.OAK); // OAK_DOOR
    public static final Block f_50166_ = new DoorBlock(BlockSetType.IRON); // IRON_DOOR

    private Blocks() {
    }

    private static Block plain(VoxelShape shape) {
        return new Block(shape, Fluids.EMPTY);
    }

    private static VoxelShape px(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }
}
