/*
 * Builds an AzureLib entity animator whose whole setup comes from the TravelersAnimal passed in.
 * The bone reset time is read once at construction. One animation controller is built per
 * controller entry. The animation resource is resolved per entity through the animal's locator.
 * Every lookup goes through getAnimalAttributes().getEntityBaseProperties(), so that chain must be
 * non-null before the constructor runs.
 */
package travelers.client.render.animation.azure;

import mod.azure.azurelib.animation.AzAnimatorConfig;
import mod.azure.azurelib.animation.controller.AzAnimationControllerBuilder;
import mod.azure.azurelib.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersAzureAnimalAnimator extends AzEntityAnimator<SmartAnimalBase> {

    private final TravelersAnimal<?> animal;

    public TravelersAzureAnimalAnimator(TravelersAnimal<? extends SmartAnimalBase> anim) {
        super(AzAnimatorConfig.builder().withBoneResetTime(anim.getAnimalAttributes().getEntityBaseProperties().getBoneResetTime()).build());
        this.animal = anim;
    }

    @Override
    public void registerControllers(AzAnimationControllerContainer<SmartAnimalBase> animationControllerContainer) {
        // Each controller takes only its name and transition length from the entry; speed is fixed
        // at 1.0 and the start offset at 0, so entries cannot vary them.
        for (TravelersAnimationControllers.AnimationController controller : this.animal.getAnimalAttributes().getEntityBaseProperties().getControllers()) {
            animationControllerContainer.add(new AzAnimationControllerBuilder<>(this, controller.name())
                            .setTransitionLength(controller.transitionLength())
                            .setAnimationSpeed(1.0D)
                            .setStartTickOffset(0.0D)
                            .build()
            );
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public @NotNull ResourceLocation getAnimationLocation(SmartAnimalBase animatable) {
        // The cast is unchecked, so a locator declared for a narrower entity type is not caught at
        // this line.
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) this.animal.getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getAnimationLocation(animatable);
    }
}
