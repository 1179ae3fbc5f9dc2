/*
 * Holds a static, unsynchronized HashMap from each TravelersAnimal to its client animal; register
 * stores the pair and replaces any earlier entry for the same animal.
 */
package travelers.client.render.animal.azure.obj;

import java.util.HashMap;

import travelers.client.render.animal.azure.TravelersAzureClientAnimal;
import travelers.server.animal.TravelersAnimal;

public class TravelersAzureClientAnimalRegistry {

    public static final HashMap<TravelersAnimal<?>, TravelersAzureClientAnimal<?>> TRAVELERS_ANIMALS = new HashMap<>();

    public static void register(TravelersAnimal<?> anim, TravelersAzureClientAnimal<?> travelersClientAnimal) {
        TRAVELERS_ANIMALS.put(anim, travelersClientAnimal);
    }
}
