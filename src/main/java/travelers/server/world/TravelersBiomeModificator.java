/*
 * Platform-specific back end for biome changes. Each entry carries the mod id plus a name, the
 * target biomes as a BiomeHolder and the spawn or feature details.
 */
package travelers.server.world;

import com.google.common.base.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import travelers.server.world.obj.BiomeHolder;

public abstract class TravelersBiomeModificator {

	/**
	 * Receives weight and group sizes unchanged from TravelersBiomeModifications.addSpawn, which
	 * has already filtered out MISC.
	 */
	public abstract void addSpawn(String modid, String spawnName, BiomeHolder holder, MobCategory mobCategory, Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize, int maxGroupSize);


	/**
	 * name is the featureName given by the caller.
	 */
	public abstract void addFeature(String modid, String name, BiomeHolder targetBiomes, ResourceKey<PlacedFeature> placedFeature, GenerationStep.Decoration generationStep);
}
