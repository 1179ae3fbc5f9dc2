/*
 * Holds one biome's target fog percentage and its red, green and blue fog color.
 */
package travelers.client.misc;

public record BiomeFogData (float fogPercentage, float R, float G, float B) {

}
