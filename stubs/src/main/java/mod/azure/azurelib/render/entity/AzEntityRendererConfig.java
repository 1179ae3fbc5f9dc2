// Stand-in for AzureLib's AzEntityRendererConfig, so the mod runs here: per-entity model and texture
// locations, the animator provider and the render type (entityCutoutNoCull of the texture unless
// set). Plain getters: modelLocation(entity), animatorProvider() (null unless set),
// renderType(entity).
package mod.azure.azurelib.render.entity;

import java.util.function.Function;
import java.util.function.Supplier;

import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class AzEntityRendererConfig<T extends Entity> {
    private final Function<T, ResourceLocation> modelLocation;
    private final Supplier<AzEntityAnimator<T>> animatorProvider;
    private final Function<T, RenderType> renderType;

    private AzEntityRendererConfig(Builder<T> builder) {
        this.modelLocation = builder.modelLocation;
        this.animatorProvider = builder.animatorProvider;
        this.renderType = builder.renderType;
    }

    public static <T extends Entity> Builder<T> builder(Function<T, ResourceLocation> modelLocation, Function<T, ResourceLocation> textureLocation) {
        return new Builder<>(modelLocation, textureLocation);
    }

    public ResourceLocation modelLocation(T entity) {
        return modelLocation.apply(entity);
    }

    public Supplier<AzEntityAnimator<T>> animatorProvider() {
        return animatorProvider;
    }

    public RenderType renderType(T entity) {
        return renderType.apply(entity);
    }

    public static final class Builder<T extends Entity> {
        private final Function<T, ResourceLocation> modelLocation;
        private Supplier<AzEntityAnimator<T>> animatorProvider;
        private Function<T, RenderType> renderType;

        private Builder(Function<T, ResourceLocation> modelLocation, Function<T, ResourceLocation> textureLocation) {
            this.modelLocation = modelLocation;
            this.renderType = entity -> RenderType.m_110458_(textureLocation.apply(entity));
        }

        public Builder<T> setAnimatorProvider(Supplier<AzEntityAnimator<T>> animatorProvider) {
            this.animatorProvider = animatorProvider;
            return this;
        }

        public Builder<T> setRenderType(Function<T, RenderType> renderType) {
            this.renderType = renderType;
            return this;
        }

        public AzEntityRendererConfig<T> build() {
            return new AzEntityRendererConfig<>(this);
        }
    }
}
