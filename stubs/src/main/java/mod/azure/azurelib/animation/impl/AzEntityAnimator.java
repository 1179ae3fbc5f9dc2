// Stand-in for AzureLib's AzEntityAnimator, so the mod runs here. One animator per entity (kept by the
// entity's UUID): getOrCreate(entity, provider) builds it with the provider and registers its
// controllers on first call; get(entity) gives it or null. play(...) is what AzCommand calls.
package mod.azure.azurelib.animation.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import mod.azure.azurelib.animation.AzAnimatorConfig;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AzEntityAnimator<T extends Entity> {
    private static final Map<UUID, AzEntityAnimator<?>> BY_ENTITY = new ConcurrentHashMap<>();

    private final AzAnimatorConfig config;
    private final AzAnimationControllerContainer<T> controllers = new AzAnimationControllerContainer<>();

    protected AzEntityAnimator(AzAnimatorConfig config) {
        this.config = config;
    }

    public abstract void registerControllers(AzAnimationControllerContainer<T> animationControllerContainer);

    public abstract ResourceLocation getAnimationLocation(T animatable);

    public AzAnimatorConfig config() {
        return config;
    }

    public AzAnimationControllerContainer<T> getAnimationControllerContainer() {
        return controllers;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> AzEntityAnimator<T> getOrCreate(T entity, Supplier<AzEntityAnimator<T>> provider) {
        return (AzEntityAnimator<T>) BY_ENTITY.computeIfAbsent(entity.m_20148_(), id -> {
            AzEntityAnimator<T> animator = provider.get();
            animator.registerControllers(animator.controllers);
            return animator;
        });
    }

    public static AzEntityAnimator<?> get(Entity entity) {
        return BY_ENTITY.get(entity.m_20148_());
    }

    // The entity is the one this animator was made for, so the cast holds.
    @SuppressWarnings("unchecked")
    public void play(Entity entity, String controllerName, String animationName) {
        AzAnimationController<T> controller = controllers.get(controllerName);
        if (controller != null) {
            controller.play(animationName, getAnimationLocation((T) entity));
        }
    }
}
