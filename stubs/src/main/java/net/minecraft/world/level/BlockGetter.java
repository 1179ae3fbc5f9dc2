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

    // clip: BLOCK when the segment passes through the collision box of any block, else MISS. The cells
    // the segment spans are read, and one row below them, for shapes taller than a block.
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 a = context.from, b = context.to;
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();
        for (int x = Mth.m_14107_(Math.min(a.f_82479_, b.f_82479_)); x <= Mth.m_14107_(Math.max(a.f_82479_, b.f_82479_)); x++) {
            for (int y = Mth.m_14107_(Math.min(a.f_82480_, b.f_82480_)) - 1; y <= Mth.m_14107_(Math.max(a.f_82480_, b.f_82480_)); y++) {
                for (int z = Mth.m_14107_(Math.min(a.f_82481_, b.f_82481_)); z <= Mth.m_14107_(Math.max(a.f_82481_, b.f_82481_)); z++) {
                    cell.m_122178_(x, y, z);
                    for (AABB box : m_8055_(cell).m_60812_(this, cell).m_83216_(x, y, z).toAabbs()) {
                        if (crosses(a, b, box)) {
                            return BlockHitResult.hit();
                        }
                    }
                }
            }
        }
        return BlockHitResult.miss();
    }

    // Slab test: the segment a-b enters the box before it leaves it, on all three axes at once.
    private static boolean crosses(Vec3 a, Vec3 b, AABB box) {
        double[][] axes = {{a.f_82479_, b.f_82479_, box.f_82288_, box.f_82291_}, {a.f_82480_, b.f_82480_, box.f_82289_, box.f_82292_},
                {a.f_82481_, b.f_82481_, box.f_82290_, box.f_82293_}};
        double enter = 0, exit = 1;
        for (double[] axis : axes) {
            double from = axis[0], delta = axis[1] - from;
            if (delta == 0) {
                if (from <= axis[2] || from >= axis[3]) return false;
                continue;
            }
            double t1 = (axis[2] - from) / delta, t2 = (axis[3] - from) / delta;
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter < exit;
    }
}
