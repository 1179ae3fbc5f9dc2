// Stand-in for Minecraft 1.20.1's DebugRenderer, so the mod runs here. Its helpers draw into the
// given buffers (see MultiBufferSource.BufferSource for reading them back). render(...) is the
// method the mod's client mixin targets; it draws the plain list `renderers` (sub-renderers the
// host would hold) in order.
package net.minecraft.client.renderer.debug;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class DebugRenderer {
    public final List<SimpleDebugRenderer> renderers = new ArrayList<>();

    public void render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double camX, double camY, double camZ) {
        for (SimpleDebugRenderer renderer : renderers) {
            renderer.m_7790_(poseStack, bufferSource, camX, camY, camZ);
        }
    }

    // The six faces of the box as quads (24 vertices) in the debug filled-box buffer.
    public static void m_269311_(PoseStack poseStack, MultiBufferSource buffers, AABB box, float red, float green, float blue, float alpha) {
        VertexConsumer buffer = buffers.m_6299_(RenderType.debugFilledBox());
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (int axis = 0; axis < 3; axis++) {
            int u = (axis + 1) % 3;
            int v = (axis + 2) % 3;
            for (int side = 0; side < 2; side++) {
                for (int corner = 0; corner < 4; corner++) {
                    double[] p = new double[3];
                    p[axis] = side == 0 ? min[axis] : max[axis];
                    p[u] = corner == 1 || corner == 2 ? max[u] : min[u];
                    p[v] = corner >= 2 ? max[v] : min[v];
                    buffer.m_252986_(pose, (float) p[0], (float) p[1], (float) p[2])
                            .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255)).m_5752_();
                }
            }
        }
    }

    // A label at (x, y, z) as given: one quad, 6 units per character times scale wide and 8 high,
    // centred or shifted left by offset, coloured by the ARGB colour; the text itself is kept by a
    // recording BufferSource.
    public static void m_269439_(PoseStack poseStack, MultiBufferSource buffers, String text, double x, double y, double z, int color, float scale, boolean center, float offset, boolean seeThrough) {
        if (buffers instanceof MultiBufferSource.BufferSource recorder) {
            recorder.addText(text);
        }
        VertexConsumer buffer = buffers.m_6299_(RenderType.text(seeThrough));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float width = text.length() * 6 * scale;
        float left = (float) x + (center ? -width / 2 : 0) - offset * scale;
        float bottom = (float) y;
        float top = bottom + 8 * scale;
        float[][] corners = {{left, bottom}, {left + width, bottom}, {left + width, top}, {left, top}};
        for (float[] c : corners) {
            buffer.m_252986_(pose, c[0], c[1], (float) z).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24).m_5752_();
        }
    }

    public interface SimpleDebugRenderer {
        void m_7790_(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ);
    }
}
