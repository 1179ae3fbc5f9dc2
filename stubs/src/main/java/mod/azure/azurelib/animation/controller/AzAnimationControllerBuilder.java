// Stand-in for AzureLib's AzAnimationControllerBuilder, so the mod runs here. The animator argument
// only fixes the entity type of the controller built.
package mod.azure.azurelib.animation.controller;

import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.world.entity.Entity;

public class AzAnimationControllerBuilder<T extends Entity> {
    private final String name;
    private double transitionLength;
    private double animationSpeed = 1;
    private double startTickOffset;

    public AzAnimationControllerBuilder(AzEntityAnimator<T> animator, String name) {
        this.name = name;
    }

    public AzAnimationControllerBuilder<T> setTransitionLength(double ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AzAnimationControllerBuilder<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    public AzAnimationControllerBuilder<T> setStartTickOffset(double ticks) {
        this.startTickOffset = ticks;
        return this;
    }

    public AzAnimationController<T> build() {
        return new AzAnimationController<>(name, transitionLength, animationSpeed, startTickOffset);
    }
}
