/*
 * Extends AzureLib's entity render pipeline for SmartAnimalBase: it supplies
 * TravelersAzureModelRenderer as the model renderer, exposes the pipeline's translation matrices
 * for bone-space math, and scales the pose by each entity's own render scale.
 */
package travelers.client.render.animal.azure;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzModelRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.render.entity.AzEntityRendererPipeline;

import org.joml.Matrix4f;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAzureAnimalPipeline extends AzEntityRendererPipeline<SmartAnimalBase> {
    public TravelersAzureAnimalPipeline(AzEntityRendererConfig<SmartAnimalBase> config, AzEntityRenderer<SmartAnimalBase> entityRenderer) {
        super(config, entityRenderer);
    }

    /**
     * Read by TravelersAzureModelRenderer to derive the local and world matrices of tracked bones.
     */
    public Matrix4f getRenderTranslations() {
        return this.entityRenderTranslations;
    }

    /**
     * Inverted against each tracked bone's pose to give its model-space matrix.
     */
    public Matrix4f getModelRenderTranslations() {
        return this.modelRenderTranslations;
    }

    protected AzModelRenderer<UUID, SmartAnimalBase> createModelRenderer(AzLayerRenderer<UUID, SmartAnimalBase> layerRenderer) {
        return new TravelersAzureModelRenderer(this, layerRenderer);
    }

    protected void scaleModelForRender(AzRendererPipelineContext<UUID, SmartAnimalBase> context, float widthScale, float heightScale, boolean isReRender) {
        // Scaling only on the first pass keeps re-render passes from compounding the scale, and
        // the width and height arguments are ignored in favor of a single uniform factor.
        if (!isReRender) {
            PoseStack poseStack = context.poseStack();
            float scale = context.animatable().getRenderScale();
            poseStack.m_85841_(scale, scale, scale);
        }
    }
}
