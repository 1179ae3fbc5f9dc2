// Stand-in for Minecraft 1.20.1's BlockGetter, so the mod runs here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    // getBlockState
    BlockState m_8055_(BlockPos pos);

    // getFluidState
    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // clip: walks the cells the segment crosses in order and answers BLOCK at the first collision box it enters,
    // else MISS at the segment's end. The cell below each one is tested too, for shapes taller than a block.
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 a = context.from;
        double dx = context.to.f_82479_ - a.f_82479_, dy = context.to.f_82480_ - a.f_82480_, dz = context.to.f_82481_ - a.f_82481_;
        int x = Mth.m_14107_(a.f_82479_), y = Mth.m_14107_(a.f_82480_), z = Mth.m_14107_(a.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tDeltaX = sx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dx);
        double tDeltaY = sy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dy);
        double tDeltaZ = sz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dz);
        double tMaxX = sx == 0 ? Double.POSITIVE_INFINITY : ((sx > 0 ? x + 1 : x) - a.f_82479_) / dx;
        double tMaxY = sy == 0 ? Double.POSITIVE_INFINITY : ((sy > 0 ? y + 1 : y) - a.f_82480_) / dy;
        double tMaxZ = sz == 0 ? Double.POSITIVE_INFINITY : ((sz > 0 ? z + 1 : z) - a.f_82481_) / dz;
        double best = Double.POSITIVE_INFINITY;
        BlockPos bestPos = null;
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();
        while (true) {
            for (int below = 0; below <= 1; below++) {
                cell.m_122178_(x, y - below, z);
                for (AABB box : m_8055_(cell).m_60812_(this, cell).toAabbs()) {
                    AABB w = box.m_82386_(x, y - below, z);
                    // Slab test: the latest entry and earliest exit over the three axes.
                    double enter = 0, exit = 1;
                    double[][] axes = {{a.f_82479_, dx, w.f_82288_, w.f_82291_}, {a.f_82480_, dy, w.f_82289_, w.f_82292_}, {a.f_82481_, dz, w.f_82290_, w.f_82293_}};
                    for (int i = 0; i < 3 && enter <= exit; i++) {
                        double[] ax = axes[i];
                        if (ax[1] == 0) {
                            if (ax[0] <= ax[2] || ax[0] >= ax[3]) {
                                exit = -1;
                            }
                            continue;
                        }
                        double t1 = (ax[2] - ax[0]) / ax[1], t2 = (ax[3] - ax[0]) / ax[1];
                        enter = Math.max(enter, Math.min(t1, t2));
                        exit = Math.min(exit, Math.max(t1, t2));
                    }
                    if (enter < exit && enter < best) {
                        best = enter;
                        bestPos = cell.m_7949_();
                    }
                }
            }
            double tExit = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (best <= tExit || tExit > 1) {
                break;
            }
            if (tMaxX == tExit) {
                x += sx;
                tMaxX += tDeltaX;
            } else if (tMaxY == tExit) {
                y += sy;
                tMaxY += tDeltaY;
            } else {
                z += sz;
                tMaxZ += tDeltaZ;
            }
        }
        if (bestPos == null) {
            return BlockHitResult.miss(context.to);
        }
        return BlockHitResult.hit(new Vec3(a.f_82479_ + dx * best, a.f_82480_ + dy * best, a.f_82481_ + dz * best), bestPos);
    }
}
