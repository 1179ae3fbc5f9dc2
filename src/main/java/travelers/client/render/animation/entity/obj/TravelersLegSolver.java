/*
 * Places a foot point for each leg around an entity and keeps a height offset per leg for that
 * point, plus the value from the previous update. The solver's update turns yaw and scale into two
 * perpendicular vectors once, then hands them with the entity position to every Leg. Each Leg
 * moves its last height into prevHeight, probes the blocks at its point, and bounds the result to
 * plus or minus range times scale. getHeight reads both stored values with a partial-tick delta,
 * so it means most after at least one update.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersLegSolver {

    public final Leg[] legs;

    public TravelersLegSolver(Leg... legs) {
        this.legs = legs;
    }

    /**
     * Uses the entity's m_146908_() as the yaw.
     */
    public final void update(SmartAnimalBase entity, float scale) {
        this.update(entity, entity.m_146908_(), scale);
    }

    public final void update(SmartAnimalBase entity, float yaw, float scale) {
        // With yaw 0 and scale 1, side is (1, 0) and forward is (0, 1). A leg with side 0.5 and
        // forward 1 then lands at base plus (0.5, 0, 1).
        double radians = Math.toRadians(yaw);
        double sideX = Math.cos(radians) * scale;
        double sideZ = Math.sin(radians) * scale;
        double forwardX = Math.cos(radians + Math.PI / 2) * scale;
        double forwardZ = Math.sin(radians + Math.PI / 2) * scale;
        double posX = entity.m_20182_().f_82479_;
        double posY = entity.m_20182_().f_82480_;
        double posZ = entity.m_20182_().f_82481_;
        for (Leg leg : legs) {
            leg.update(entity, posX, posY, posZ, sideX, sideZ, forwardX, forwardZ, scale);
        }
    }

    public static class Leg {

        /**
         * These are offsets in the entity's own frame, in unscaled units; scale enters only
         * through the direction vectors.
         */
        public final float forward, side;
        private final float range;
        private float height, prevHeight;

        public Leg(float forward, float side, float range) {
            this.forward = forward;
            this.side = side;
            this.range = range;
        }

        public final float getHeight(float delta) {
            return Mth.m_14179_(delta, this.prevHeight, this.height);
        }

        public void update(SmartAnimalBase entity, double baseX, double baseY, double baseZ, double sideX, double sideZ, double forwardX, double forwardZ, float scale) {
            // This must run before height is overwritten, or getHeight would blend the new value
            // with itself.
            this.prevHeight = this.height;
            double targetX = baseX + sideX * this.side + forwardX * this.forward;
            double targetZ = baseZ + sideZ * this.side + forwardZ * this.forward;
            float settledHeight = this.settle(entity, targetX, baseY, targetZ, height, scale);
            this.height = Mth.m_14036_(settledHeight, -range * scale, range * scale);

        }

        private float settle(SmartAnimalBase entity, double x, double y, double z, float currentHeight, float scale) {
            Level world = entity.m_9236_();

            BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos();
            mutableBlockPos.m_122169_(x, y, z);

            // This is the height of the entity within its block; y 64.3 gives 0.3.
            double localY = y - Math.floor(y);
            float surfaceOffset = getSurfaceOffset(entity, world, mutableBlockPos);

            // An offset of about 1 means the block at the foot added a full step, so the probe
            // moves one block down and adds localY. An empty foot block over a full block at y
            // 64.3 gives 0 + 0.3 = 0.3.
            if (surfaceOffset >= 0.999) {
                mutableBlockPos.m_142448_(mutableBlockPos.m_123342_() - 1);
                surfaceOffset = getSurfaceOffset(entity, world, mutableBlockPos) + (float) localY;
            } else {
                // A slab-like shape with a Y maximum of 0.5 gives 0.5 - (1 - 0.3) = -0.2 at y
                // 64.3.
                surfaceOffset -= 1f - (float) localY;
            }

            // When m_20096_() is false the leg gets 0, whatever the terrain.
            if (entity.m_20096_()) {
                return surfaceOffset;
            } else {
                return 0;
            }
        }

        private float getSurfaceOffset(SmartAnimalBase entity, Level world, BlockPos pos) {
            BlockPos.MutableBlockPos mutableBlockPosFinal = pos.m_122032_();
            // The number of blocks probed is a third of m_20206_(), rounded down but at least 1; a
            // value of 7 probes 2.
            int depth = (int) Math.floor(entity.m_20206_() / 3);
            if (depth < 1) {
                depth = 1;
            }
            float accumulatedDepth = 0;
            for (int i = 0; i < depth; i++) {
                BlockPos newPos = mutableBlockPosFinal.m_6625_(i);
                BlockState state = world.m_8055_(newPos);
                VoxelShape shape = state.m_60812_(world, newPos);
                // The first shape with m_83281_() false adds 1 minus its Y maximum and stops the
                // scan. Every other block adds a whole 1.
                if (!shape.m_83281_()) {
                    accumulatedDepth += 1f - shape.m_83297_(Direction.Axis.Y);
                    break;
                } else {
                    accumulatedDepth += 1f;
                }
            }

            return accumulatedDepth;
        }

    }
}
