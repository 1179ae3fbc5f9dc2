/*
 * Immutable bundle of one feature change: target biomes, name, placed feature and generation step,
 * matching addFeature's arguments without the mod id.
 */
package travelers.server.world.obj;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record TravelersFeatureModification(BiomeHolder targetBiomes, String name, ResourceKey<PlacedFeature> placedFeature,
										   GenerationStep.Decoration generationStep) {
}
