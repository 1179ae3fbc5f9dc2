package travelers.server.animal.obj;

import travelers.server.animal.TravelersAnimal;

/**
 * Anything that can hand out the TravelersAnimal it was built from.
 */
public interface IAnimalHolder {

    TravelersAnimal<?> getAnimal();
}
