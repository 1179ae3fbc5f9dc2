/*
 * Bundles what a node evaluator reads during one search: the level, a scratch mutable position,
 * the mob's block position taken at construction, and an optional path-type cache. The static
 * classifier turns a block state into a TravelersPathType through an ordered chain of tests where
 * the first match wins. The instance form resolves a position through the cache when one exists
 * and through the classifier otherwise.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;

public class TravelersPathfindingContext {
    /**
     * Overwritten by every call to the instance getPathTypeFromState; currentEvalPos hands out
     * this same object, so it reflects the most recent call.
     */
    public final BlockPos.MutableBlockPos mutablePos;
    private final CollisionGetter level;
    private final @Nullable TravelersPathTypeCache cache;
    private final BlockPos mobPosition;

    public TravelersPathfindingContext(CollisionGetter pLevel, Mob pMob) {
        this.mutablePos = new BlockPos.MutableBlockPos();
        this.level = pLevel;
        // Only a ServerLevel gets a cache from TravelersMain.getCache; any other level leaves
        // cache null, and every lookup is computed afresh.
        this.cache = (pMob.m_9236_() instanceof ServerLevel sl) ? TravelersMain.getCache(sl) : null;
        // Read once here and not refreshed afterwards.
        this.mobPosition = pMob.m_20183_();
    }

    protected static TravelersPathType getPathTypeFromState(BlockGetter pLevel, BlockPos pPos) {
        BlockState blockstate = pLevel.m_8055_(pPos);
        Block block = blockstate.m_60734_();
        if (blockstate.m_60795_()) {
            return TravelersPathType.OPEN;
        } else if (!blockstate.m_204336_(BlockTags.f_13036_) && !blockstate.m_60713_(Blocks.f_50196_) && !blockstate.m_60713_(Blocks.f_152545_)) {
            if (blockstate.m_60713_(Blocks.f_152499_)) {
                return TravelersPathType.POWDER_SNOW;
            } else if (!blockstate.m_60713_(Blocks.f_50128_) && !blockstate.m_60713_(Blocks.f_50685_)) {
                if (blockstate.m_60713_(Blocks.f_50719_)) {
                    return TravelersPathType.STICKY_HONEY;
                } else if (blockstate.m_60713_(Blocks.f_50262_)) {
                    return TravelersPathType.COCOA;
                } else if (!blockstate.m_60713_(Blocks.f_50070_) && !blockstate.m_60713_(Blocks.f_152588_)) {
                    FluidState fluidstate = blockstate.m_60819_();
                    // Order matters: a block whose fluid matches FluidTags.f_13132_ returns LAVA
                    // even if isBurningBlock would also accept it.
                    if (fluidstate.m_205070_(FluidTags.f_13132_)) {
                        return TravelersPathType.LAVA;
                    } else if (TravelersNodeEvaluator.isBurningBlock(blockstate)) {
                        return TravelersPathType.DAMAGE_FIRE;
                    } else if (block instanceof DoorBlock doorblock) {
                        // An open door gives DOOR_OPEN; closed ones split into wood or iron by
                        // doorblock.m_278711_().f_278463_().
                        if (blockstate.m_61143_(DoorBlock.f_52727_)) return TravelersPathType.DOOR_OPEN;
                        return doorblock.m_278711_().f_278463_() ? TravelersPathType.DOOR_WOOD_CLOSED : TravelersPathType.DOOR_IRON_CLOSED;
                    } else if (block instanceof BaseRailBlock) {
                        return TravelersPathType.RAIL;
                    } else if (block instanceof LeavesBlock) {
                        return TravelersPathType.LEAVES;
                    } else if (!blockstate.m_204336_(BlockTags.f_13039_) && !blockstate.m_204336_(BlockTags.f_13032_) && (!(block instanceof FenceGateBlock) || blockstate.m_61143_(FenceGateBlock.f_53341_))) {
                        // Blocks not pathfindable for LAND are BLOCKED; the rest are WATER if
                        // their fluid carries FluidTags.f_13131_, and OPEN otherwise.
                        if (!blockstate.m_60647_(pLevel, pPos, PathComputationType.LAND)) return TravelersPathType.BLOCKED;
                        else {
                            return fluidstate.m_205070_(FluidTags.f_13131_) ? TravelersPathType.WATER : TravelersPathType.OPEN;
                        }
                    } else {
                        return TravelersPathType.FENCE;
                    }
                } else {
                    return TravelersPathType.DAMAGE_CAUTIOUS;
                }
            } else {
                return TravelersPathType.DAMAGE_OTHER;
            }
        } else {
            return TravelersPathType.TRAPDOOR;
        }
    }

    public TravelersPathType getPathTypeFromState(int x, int y, int z) {
        BlockPos blockpos = this.mutablePos.m_122178_(x, y, z);
        // getOrCompute packs blockpos into a long at once, so reusing the shared mutable position
        // does not alter the stored entry.
        if (this.cache != null) return this.cache.getOrCompute(this.level, blockpos);
        return TravelersPathfindingContext.getPathTypeFromState(this.level, blockpos);
    }

    public BlockState getBlockState(BlockPos pPos) {
        return this.level.m_8055_(pPos);
    }

    public CollisionGetter level() {
        return this.level;
    }

    public BlockPos mobPosition() {
        return this.mobPosition;
    }

    BlockPos currentEvalPos() {
        return this.mutablePos;
    }
}
