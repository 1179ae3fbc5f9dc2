// Stand-in for AzureLib's AzEntityRendererPipeline, so the mod runs here. render(...) (plain, called
// by AzEntityRenderer) finds the model at the config's model location (nothing is drawn without
// one), builds a pipeline context, turns the pose by the entity's yaw, records the pose as
// entityRenderTranslations, calls scaleModelForRender, records modelRenderTranslations and hands the
// context to the model renderer made by createModelRenderer.
package mod.azure.azurelib.render.entity;

import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.azure.azurelib.cache.AzResourceCache;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzModelRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

public abstract class AzEntityRendererPipeline<T extends Entity> {
    protected final Matrix4f entityRenderTranslations = new Matrix4f();
    protected final Matrix4f modelRenderTranslations = new Matrix4f();
    private final AzEntityRendererConfig<T> config;
    private final AzEntityRenderer<T> entityRenderer;
    private final AzModelRenderer<UUID, T> modelRenderer;

    protected AzEntityRendererPipeline(AzEntityRendererConfig<T> config, AzEntityRenderer<T> entityRenderer) {
        this.config = config;
        this.entityRenderer = entityRenderer;
        this.modelRenderer = createModelRenderer(new AzLayerRenderer<>());
    }

    protected abstract AzModelRenderer<UUID, T> createModelRenderer(AzLayerRenderer<UUID, T> layerRenderer);

    public AzEntityRenderer<T> getRenderer() {
        return entityRenderer;
    }

    public void render(PoseStack poseStack, T entity, MultiBufferSource bufferSource, float entityYaw, float partialTick) {
        AzBakedModel model = AzResourceCache.getModel(config.modelLocation(entity));
        if (model == null) {
            return;
        }
        AzRendererPipelineContext<UUID, T> context = new AzRendererPipelineContext<>(poseStack, entity, bufferSource, config.renderType(entity), model, partialTick);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) Math.toRadians(180 - entityYaw)));
        entityRenderTranslations.set(poseStack.m_85850_().m_252922_());
        scaleModelForRender(context, 1, 1, false);
        modelRenderTranslations.set(poseStack.m_85850_().m_252922_());
        modelRenderer.render(context, false);
        poseStack.m_85849_();
    }

    protected void scaleModelForRender(AzRendererPipelineContext<UUID, T> context, float widthScale, float heightScale, boolean isReRender) {
        if (!isReRender) {
            context.poseStack().m_85841_(widthScale, heightScale, widthScale);
        }
    }
}
