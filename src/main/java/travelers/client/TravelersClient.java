/*
 * Registers client renderers for registry animals whose model type is AZURE, and keeps a shared
 * UUID-to-entity map and a client tick counter as static state.
 */
package travelers.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import travelers.client.render.animal.azure.TravelersAzure;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.util.helper.ClientPlatformHelper;
import travelers.util.helper.PlatformHelper;

public class TravelersClient {
    private static final Map<UUID, Entity> uuidEntityMap = new HashMap<>();
    public static int clientTicks;

    public static void init() {
        TravelersAnimalRegistry.getANIMALS().forEach((key, animals) -> {
            for (TravelersAnimal<?> animal : animals) {
                if (animal.getModelType() == ModelType.AZURE) {
                    // Azure renderers can only be registered when azurelib is present
                    if (PlatformHelper.properties.isModLoaded("azurelib")) {
                        // Animals with other model types get no renderer from this loop, and Azure
                        // ones are skipped entirely when azurelib is absent.
                        ClientPlatformHelper.registerEntityRenders(animal.getEntityType(), (context) -> TravelersAzure.register(context, animal));
                    }
                }

            }
        });
    }

    /**
     * Returns the map object itself, so changes made by one caller are seen by every other caller.
     */
    public static Map<UUID, Entity> getUuidEntityMap() {
        return uuidEntityMap;
    }
}
