/*
 * Carries one animal's identity and its two property sets from the dependent mod into the library.
 * All four fields are final and set only in the constructor. Readers use the getters, as
 * ExampleMod's item interface does when it prints modId:animalName.
 */
package travelers.server.animal.obj;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;

/**
 * Everything a dependent mod states about one animal: who owns it, its name, and its base and
 * attribute properties. The type is registered as modId:animalName.
 */
public class TravelersAnimalAttributes<T extends SmartAnimalBase> {
    private final String modId;
    private final String animalName;
    private final EntityBaseProperties<T> entityBaseProperties;
    private final EntityAttributeProperties<T> entityAttributeProperties;

    /**
     * Values are stored as given, with no null or format checks.
     */
    public TravelersAnimalAttributes(String modId, String animalName, EntityBaseProperties<T> entityBaseProperties, EntityAttributeProperties<T> entityAttributeProperties) {
        this.modId = modId;
        this.animalName = animalName;
        this.entityBaseProperties = entityBaseProperties;
        this.entityAttributeProperties = entityAttributeProperties;
    }

    /**
     * ExampleMod's item interface joins this with getAnimalName as modId:animalName.
     */
    public String getModId() {
        return modId;
    }

    public String getAnimalName() {
        return animalName;
    }

    public EntityBaseProperties<T> getEntityBaseProperties() {
        return entityBaseProperties;
    }

    public EntityAttributeProperties<T> getEntityAttributeProperties() {
        return entityAttributeProperties;
    }
}
