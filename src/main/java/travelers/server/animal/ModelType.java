/*
 * TravelersAnimal picks one of these model kinds, defaulting to AZURE.
 */
package travelers.server.animal;

public enum ModelType {
    TABULA, AZURE, GECKO, NONE
}
