package travelers.server.animal.obj.attributes;

import java.util.List;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.locator.ResourceLocator;

/**
 * How an animal turns and is drawn: its resource locator, turn rates, render scale, bone reset
 * time, render type choice and animation controllers.
 */
public class EntityBaseProperties<T extends SmartAnimalBase> {
    /**
     * May be null; TravelersAnimal then gives it no mod id.
     */
    private final ResourceLocator<T> locator;
    /**
     * The body rotation control turns rate / 10 of the remaining angle per tick.
     */
    private final double turnSmoothRate;
    /**
     * Largest turn per tick the move controls allow, in degrees.
     */
    private final double maxTurnRate;
    private final double renderScale;
    private final float boneResetTime;
    private final boolean requiresSpecialRenderer;
    private final List<TravelersAnimationControllers.AnimationController> controllers;

    public EntityBaseProperties(ResourceLocator<T> locator, double turnSmoothRate, double maxTurnRate, double renderScale, float boneResetTime, boolean requiresSpecialRenderer, List<TravelersAnimationControllers.AnimationController> controllers) {
        this.locator = locator;
        this.turnSmoothRate = turnSmoothRate;
        this.maxTurnRate = maxTurnRate;
        this.renderScale = renderScale;
        this.boneResetTime = boneResetTime;
        this.requiresSpecialRenderer = requiresSpecialRenderer;
        this.controllers = controllers;
    }

    public ResourceLocator<T> getLocator() {
        return locator;
    }

    public double getTurnSmoothRate() {
        return turnSmoothRate;
    }

    public double getMaxTurnRate() {
        return maxTurnRate;
    }

    public double getRenderScale() {
        return renderScale;
    }

    public float getBoneResetTime() {
        return boneResetTime;
    }

    public boolean isRequiresSpecialRenderer() {
        return requiresSpecialRenderer;
    }

    public List<TravelersAnimationControllers.AnimationController> getControllers() {
        return controllers;
    }
}
