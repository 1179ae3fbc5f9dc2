/*
 * Builds an AzureLib entity renderer whose configuration comes from a TravelersAnimal definition.
 * getConfig wires the model and texture lookups through the animal's ResourceLocator, installs an
 * animator, picks a render type from the animal's special-renderer flag, and then lets a
 * registered TravelersAzureClientAnimal adjust the builder. createPipeline swaps in
 * TravelersAzureAnimalPipeline, which in turn supplies the custom model renderer.
 */
package travelers.client.render.animal.azure;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.render.entity.AzEntityRendererPipeline;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import travelers.client.render.animal.azure.obj.TravelersAzureClientAnimalRegistry;
import travelers.client.render.animation.azure.TravelersAzureAnimalAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.locator.ResourceLocator;

public class TravelersAzureAnimalRenderer extends AzEntityRenderer<SmartAnimalBase> {
    public TravelersAzureAnimalRenderer(EntityRendererProvider.Context context, TravelersAnimal<? extends SmartAnimalBase> animal) {
        super(getConfig(animal), context);
    }

    private static AzEntityRendererConfig<SmartAnimalBase> getConfig(TravelersAnimal<? extends SmartAnimalBase> animal) {
        // The model and texture functions look up the locator from each rendered entity's own
        // animal, while the render type below captures the locator of the animal passed in here.
        AzEntityRendererConfig.Builder<SmartAnimalBase> config = AzEntityRendererConfig.builder(TravelersAzureAnimalRenderer::getModelResource, TravelersAzureAnimalRenderer::getTextureResource);
        // A new animator is created each time the provider is called, all bound to this animal.
        config.setAnimatorProvider(() -> new TravelersAzureAnimalAnimator(animal));
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) animal.getAnimalAttributes().getEntityBaseProperties().getLocator();
        // The special-renderer flag chooses between two RenderType factories; both receive the
        // locator's texture for the rendered entity.
        if (animal.getAnimalAttributes().getEntityBaseProperties().isRequiresSpecialRenderer()) {
            config.setRenderType((t) -> RenderType.m_110473_(locator.getTextureLocation(t)));
        } else {
            config.setRenderType((t) -> RenderType.m_110458_(locator.getTextureLocation(t)));
        }
        // Registry customizations run last, so they can override anything set above; an
        // unregistered animal keeps these defaults.
        TravelersAzureClientAnimal<?> clientAnimal = TravelersAzureClientAnimalRegistry.TRAVELERS_ANIMALS.get(animal);
        if(clientAnimal != null) {
            clientAnimal.applyConfigProperties(config);
        }
        return config.build();
    }

    /**
     * The locator is cast to work on SmartAnimalBase, so it must accept any entity of the animal
     * it belongs to.
     */
    private static <T extends SmartAnimalBase> ResourceLocation getModelResource(T entity) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getModelLocation(entity);
    }

    private static <T extends SmartAnimalBase> ResourceLocation getTextureResource(T entity) {
        ResourceLocator<SmartAnimalBase> locator = (ResourceLocator<SmartAnimalBase>) entity.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
        return locator.getTextureLocation(entity);
    }

    /**
     * Returning the custom pipeline is what puts TravelersAzureModelRenderer and per-entity render
     * scaling into effect.
     */
    public AzEntityRendererPipeline<SmartAnimalBase> createPipeline(AzEntityRendererConfig<SmartAnimalBase> config) {
        return new TravelersAzureAnimalPipeline(config, this);
    }
}
