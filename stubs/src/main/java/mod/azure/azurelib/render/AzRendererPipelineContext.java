// Stand-in for AzureLib's AzRendererPipelineContext, so the mod runs here: what one render of one
// animatable works with. K is the animatable's key type (UUID for entities). Plain: renderType(),
// model().
package mod.azure.azurelib.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mod.azure.azurelib.model.AzBakedModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class AzRendererPipelineContext<K, T> {
    private final PoseStack poseStack;
    private final T animatable;
    private final MultiBufferSource multiBufferSource;
    private final RenderType renderType;
    private final AzBakedModel model;
    private final float partialTick;
    private VertexConsumer vertexConsumer;

    public AzRendererPipelineContext(PoseStack poseStack, T animatable, MultiBufferSource multiBufferSource, RenderType renderType, AzBakedModel model, float partialTick) {
        this.poseStack = poseStack;
        this.animatable = animatable;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
        this.model = model;
        this.partialTick = partialTick;
        this.vertexConsumer = multiBufferSource.m_6299_(renderType);
    }

    public PoseStack poseStack() {
        return poseStack;
    }

    public T animatable() {
        return animatable;
    }

    public MultiBufferSource multiBufferSource() {
        return multiBufferSource;
    }

    public RenderType renderType() {
        return renderType;
    }

    public AzBakedModel model() {
        return model;
    }

    public float partialTick() {
        return partialTick;
    }

    public VertexConsumer vertexConsumer() {
        return vertexConsumer;
    }

    public void setVertexConsumer(VertexConsumer vertexConsumer) {
        this.vertexConsumer = vertexConsumer;
    }
}
