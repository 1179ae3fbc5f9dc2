/*
 * Creates the AzureLib-based entity renderer for a given TravelersAnimal, binding the renderer to
 * that animal's configuration.
 */
package travelers.client.render.animal.azure;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import travelers.server.animal.TravelersAnimal;

public class TravelersAzure {
    public static EntityRenderer<?> register(EntityRendererProvider.Context context, TravelersAnimal<?> travelersAnimal) {
        return new TravelersAzureAnimalRenderer(context, travelersAnimal);
    }
}
