/*
 * Gives each DebugRenderer its own path renderer, exposes it through TravelersDebugAdditions and
 * draws it at the end of every render call.
 */
package travelers.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.DebugRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.client.debug.TravelersPathfindingRenderer;
import travelers.util.TravelersDebugAdditions;

/**
 * Makes Minecraft's debug renderer hold one TravelersPathfindingRenderer, hand it to
 * TravelersPathFindingDebugClient and draw it after its own debug renderers.
 */
@Mixin(DebugRenderer.class)
public class DebugRendererMixin implements TravelersDebugAdditions {
    @Unique
    private final TravelersPathfindingRenderer travelers$pathfindingRenderer = new TravelersPathfindingRenderer();

    @Override
    public TravelersPathfindingRenderer travelers$getPathfindingRenderer() {
        return this.travelers$pathfindingRenderer;
    }

    /**
     * A TAIL injection runs after render's own body, so path drawing comes after the built-in
     * debug renderers, with the same pose stack, buffers and camera position.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void travelers$render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, double camX, double camY, double camZ, CallbackInfo ci) {
        this.travelers$pathfindingRenderer.m_7790_(poseStack, bufferSource, camX, camY, camZ);
    }
}
