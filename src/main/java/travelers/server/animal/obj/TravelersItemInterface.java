package travelers.server.animal.obj;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Supplied by the dependent mod, which owns the items. TravelersAnimalRegistry.register calls
 * initSpawnEgg once the entity type is registered.
 */
public interface TravelersItemInterface<T extends SmartAnimalBase> {

    void initSpawnEgg(TravelersAnimalAttributes<T> animalAttributes, TravelersAnimal<T> animal);
}
