/*
 * Per-animal client hook that can adjust the renderer config builder; the default leaves the
 * builder unchanged.
 */
package travelers.client.render.animal.azure;

import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAzureClientAnimal<T extends SmartAnimalBase> {
    public void applyConfigProperties(AzEntityRendererConfig.Builder<SmartAnimalBase> config) {
        //nothing for default
    }
}
