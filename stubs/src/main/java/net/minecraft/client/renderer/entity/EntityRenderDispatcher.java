// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher, so the mod runs here. Only renderHitbox,
// the method the mod's client mixin targets.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class EntityRenderDispatcher {
    // The 12 edges of the entity's bounding box, relative to its position, as white line vertex pairs.
    public static void renderHitbox(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks) {
        AABB box = entity.m_20191_().m_82386_(-entity.m_20185_(), -entity.m_20186_(), -entity.m_20189_());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (int from = 0; from < 8; from++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((from & 1 << axis) == 0) {
                    corner(buffer, pose, box, from);
                    corner(buffer, pose, box, from | 1 << axis);
                }
            }
        }
    }

    private static void corner(VertexConsumer buffer, Matrix4f pose, AABB box, int bits) {
        buffer.m_252986_(pose,
                (float) ((bits & 1) == 0 ? box.f_82288_ : box.f_82291_),
                (float) ((bits & 2) == 0 ? box.f_82289_ : box.f_82292_),
                (float) ((bits & 4) == 0 ? box.f_82290_ : box.f_82293_)).m_6122_(255, 255, 255, 255).m_5752_();
    }
}
