// Stand-in for AzureLib's AzModelRenderer, so the mod runs here. render walks the model's top-level
// bones through renderRecursively (given by the subclass); renderCubesOfBone writes each cube of a
// bone as six white quads (24 vertices, model units / 16) into the context's vertex consumer.
package mod.azure.azurelib.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.azurelib.model.AzBone;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class AzModelRenderer<K, T> {
    protected final AzLayerRenderer<K, T> layerRenderer;

    protected AzModelRenderer(AzLayerRenderer<K, T> layerRenderer) {
        this.layerRenderer = layerRenderer;
    }

    public void render(AzRendererPipelineContext<K, T> context, boolean isReRender) {
        for (AzBone bone : context.model().getTopLevelBones()) {
            renderRecursively(context, bone, isReRender);
        }
    }

    public abstract void renderRecursively(AzRendererPipelineContext<K, T> context, AzBone bone, boolean isReRender);

    protected void renderChildBones(AzRendererPipelineContext<K, T> context, AzBone bone, boolean isReRender) {
        for (AzBone child : bone.getChildBones()) {
            renderRecursively(context, child, isReRender);
        }
    }

    protected void renderCubesOfBone(AzRendererPipelineContext<K, T> context, AzBone bone) {
        VertexConsumer buffer = context.vertexConsumer();
        Matrix4f pose = context.poseStack().m_85850_().m_252922_();
        for (AzBone.Cube cube : bone.getCubes()) {
            float[] min = {cube.origin().x / 16f, cube.origin().y / 16f, cube.origin().z / 16f};
            Vector3f end = new Vector3f(cube.origin()).add(cube.size()).div(16f);
            float[] max = {end.x, end.y, end.z};
            for (int axis = 0; axis < 3; axis++) {
                int u = (axis + 1) % 3;
                int v = (axis + 2) % 3;
                for (int side = 0; side < 2; side++) {
                    for (int corner = 0; corner < 4; corner++) {
                        float[] p = new float[3];
                        p[axis] = side == 0 ? min[axis] : max[axis];
                        p[u] = corner == 1 || corner == 2 ? max[u] : min[u];
                        p[v] = corner >= 2 ? max[v] : min[v];
                        buffer.m_252986_(pose, p[0], p[1], p[2]).m_6122_(255, 255, 255, 255).m_5752_();
                    }
                }
            }
        }
    }

    // The buffer of the context's render type, asked again from the buffer source.
    protected VertexConsumer getOrRefreshRenderBuffer(boolean isReRender, AzRendererPipelineContext<K, T> context, AzBone bone) {
        return context.multiBufferSource().m_6299_(context.renderType());
    }
}
