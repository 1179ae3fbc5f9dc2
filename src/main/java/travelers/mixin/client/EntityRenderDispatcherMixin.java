/*
 * Injects a handler at the end of EntityRenderDispatcher's renderHitbox. The handler has no
 * statements, so hitbox rendering is unchanged. It takes the target's parameters plus a
 * CallbackInfo and is static to match the target.
 */
package travelers.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    @Inject(
            method = {"renderHitbox"},
            at = {@At("TAIL")}
    )
    private static void renderHitbox(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks, CallbackInfo ci) {
    }

}
