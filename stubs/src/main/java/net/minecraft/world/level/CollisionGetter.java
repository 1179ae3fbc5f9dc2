// Stand-in for Minecraft 1.20.1's CollisionGetter, so the mod runs here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

// Block collisions only; entities take no part.
public interface CollisionGetter extends BlockGetter {
    // getMinBuildHeight
    int m_141937_();

    // noCollision
    default boolean m_45756_(Entity entity, AABB box) {
        return !m_186434_(entity, box).iterator().hasNext();
    }

    // getBlockCollisions: the collision shape, moved to world coordinates, of each block whose shape meets
    // the given box. Cells one below the box are read too, for shapes taller than a block.
    default Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> found = new ArrayList<>();
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos();
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_); x++) {
            for (int y = Mth.m_14107_(box.f_82289_) - 1; y <= Mth.m_14107_(box.f_82292_); y++) {
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
                    cell.m_122178_(x, y, z);
                    VoxelShape shape = m_8055_(cell).m_60812_(this, cell).m_83216_(x, y, z);
                    for (AABB part : shape.toAabbs()) {
                        if (part.m_82381_(box)) {
                            found.add(shape);
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }
}
