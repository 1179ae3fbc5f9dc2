/*
 * Renders AzureLib bones for SmartAnimalBase entities and layers a custom animator's per-bone
 * offsets and rotations on top of the bone's own transform. On first render, the animator is
 * looked up once from TravelersAnimationMap. Each primary (non-re-render) frame calls beginFrame
 * and then update before the base render walks the bones. renderRecursively computes each bone's
 * animator state once per frame through the animator's cache, then translates, offsets, pivots,
 * rotates and scales the pose. Tracked bones also get their model, local and world matrices here.
 * Child bones are drawn inside the parent's pushed pose, so they inherit the parent's transform.
 */
package travelers.client.render.animal.azure;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.entity.AzEntityModelRenderer;
import mod.azure.azurelib.util.client.RenderUtils;

import org.joml.Matrix4f;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAzureModelRenderer extends AzEntityModelRenderer<SmartAnimalBase> {
    private final TravelersAzureAnimalPipeline entityRendererPipeline;
    /**
     * Resolved lazily from the first rendered entity and then kept for every later frame.
     */
    private TravelersClientAnimator animalAnimator = null;
    private boolean checkForAnimator = true; //when true, the animator is looked up on the next render
    /**
     * Cached result of the lookup, so the per-bone code can skip the animator without a null
     * check.
     */
    private boolean hasAnimator = false;

    /**
     * Scratch matrices reused for every tracked bone instead of allocating new ones per bone.
     */
    private final Matrix4f poseState = new Matrix4f();
    private final Matrix4f localMatrix = new Matrix4f();
    private final Matrix4f tempMatrix = new Matrix4f();


    public TravelersAzureModelRenderer(TravelersAzureAnimalPipeline entityRendererPipeline, AzLayerRenderer<UUID, SmartAnimalBase> layerRenderer) {
        super(entityRendererPipeline, layerRenderer);
        this.entityRendererPipeline = entityRendererPipeline;
    }

    @Override
    public void render(AzRendererPipelineContext<UUID, SmartAnimalBase> context, boolean isReRender) {
        // The lookup runs once; if no animator is found, it is never retried for this renderer.
        if(checkForAnimator) {
            getAnimalAnimator(context.animatable());
        }


        // Re-render passes reuse the state of the frame's primary pass; beginFrame precedes update
        // so the update starts a fresh frame.
        if(hasAnimator && !isReRender) {
            animalAnimator.beginFrame();
            animalAnimator.update(context.animatable(), context.partialTick());
        }
        super.render(context, isReRender);
    }


    /**
     * Returns null when no animator is registered for the entity.
     */
    public TravelersClientAnimator getAnimalAnimator(SmartAnimalBase base) {
        if(this.animalAnimator == null && checkForAnimator) {
            this.animalAnimator = TravelersAnimationMap.get(base);
            hasAnimator = this.animalAnimator != null;
            checkForAnimator = false;
        }
        return this.animalAnimator;
    }


    public void renderRecursively(AzRendererPipelineContext<UUID, SmartAnimalBase> context, AzBone bone, boolean isReRender) {
        SmartAnimalBase entity = context.animatable();
        PoseStack poseStack = context.poseStack();

        // Matched by the pop at the end, so this bone's transforms reach only itself and its
        // children.
        poseStack.m_85836_();

        TravelersBoneState boneState = null;
        if (hasAnimator) {
            boneState = animalAnimator.getCachedBoneState(bone.getName());
            // A cache miss computes the state and stores it under the bone name, so later passes
            // in the same frame reuse it.
            if (boneState == null) {
                boneState = animalAnimator.updateAnimationOnBone(entity, bone.getName());
                animalAnimator.cacheBoneState(bone.getName(), boneState);
            }
        }

        //before we do anything with matrices, we first need to translate the bones to where they would be based on position
        RenderUtils.translateMatrixToBone(poseStack, bone);

        if (boneState != null) {
            // Offsets are divided by 16 to convert to block units, with Y negated; for example,
            // offsetY 8 moves the pose down by 0.5.
            poseStack.m_252880_(boneState.offsetX / 16f, -boneState.offsetY / 16f, boneState.offsetZ / 16f);
        }

        RenderUtils.translateToPivotPoint(poseStack, bone);

        //now we can apply rotations
        rotateMatrixAroundBone(poseStack, boneState, bone);

        RenderUtils.scaleMatrixForBone(poseStack, bone);

        // Bone matrices are recorded after rotation and scale but before translating away from the
        // pivot.
        if (bone.isTrackingMatrices()) {
            poseState.set(poseStack.m_85850_().m_252922_());
            tempMatrix.set(RenderUtils.invertAndMultiplyMatrices(poseState, this.entityRendererPipeline.getRenderTranslations()));

            bone.setModelSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, this.entityRendererPipeline.getModelRenderTranslations()));
            // The local matrix is shifted by the renderer's render offset for the entity, and the
            // world matrix by the entity's position.
            this.localMatrix.set(RenderUtils.translateMatrix(tempMatrix, this.entityRendererPipeline.getRenderer().m_7860_(entity, 1.0F).m_252839_()));
            bone.setLocalSpaceMatrix(this.localMatrix);
            bone.setWorldSpaceMatrix(RenderUtils.translateMatrix(tempMatrix, entity.m_20182_().m_252839_()));
        }

        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);

        context.setVertexConsumer(getOrRefreshRenderBuffer(isReRender, context, bone));

        renderCubesOfBone(context, bone);

        // Render layers are applied only on the primary pass, not on re-renders.
        if (!isReRender) {
            this.layerRenderer.applyRenderLayersForBone(context, bone);
        }

        //now we can render children
        renderChildBones(context, bone, isReRender);

        poseStack.m_85849_();
    }

    /**
     * Adds the animator's angles to the bone's own rotation, then applies them in the order rz,
     * ry, rx; a null state leaves the bone's rotation unchanged.
     */
    private void rotateMatrixAroundBone(PoseStack poseStack, TravelersBoneState boneState, AzBone bone)
    {
        float rx = bone.getRotX();
        float ry = bone.getRotY();
        float rz = bone.getRotZ();
        if(boneState != null) {
            rx += boneState.angleX;
            ry += boneState.angleY;
            rz += boneState.angleZ;
        }
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rz));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(ry));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(rx));
    }
}
