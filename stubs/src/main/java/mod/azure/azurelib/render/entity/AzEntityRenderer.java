// Stand-in for AzureLib's AzEntityRenderer, so the mod runs here. The pipeline comes from
// createPipeline at construction; render(...) makes the entity's animator through the config's
// provider on first use (see AzEntityAnimator.getOrCreate) and renders through the pipeline.
package mod.azure.azurelib.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public abstract class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzEntityRendererPipeline<T> pipeline;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context) {
        super(context);
        this.config = config;
        this.pipeline = createPipeline(config);
    }

    protected abstract AzEntityRendererPipeline<T> createPipeline(AzEntityRendererConfig<T> config);

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (config.animatorProvider() != null) {
            AzEntityAnimator.getOrCreate(entity, config.animatorProvider());
        }
        pipeline.render(poseStack, entity, bufferSource, entityYaw, partialTick);
    }
}
