/*
 * Base for per-mod biome changes: subclasses fill init with calls to addSpawn and addFeature. Both
 * calls forward to the platform biome modificator fetched from PlatformHelper.properties, adding
 * the mod id given at construction. addSpawn returns false and forwards nothing for
 * MobCategory.MISC; otherwise both return true.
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
import travelers.util.helper.PlatformHelper;

public abstract class TravelersBiomeModifications {

	private final String modid;

	public TravelersBiomeModifications(String modID){
		this.modid = modID;
	}

	public abstract void init();

	public boolean addSpawn(String spawnName, BiomeHolder holder, MobCategory mobCategory, Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize, int maxGroupSize) {
		// Checked before the platform lookup, so a MISC request never reaches the modificator.
		if (mobCategory == MobCategory.MISC) {
			// This is invalid, do not try to add this.
			return false;
		}
		// The modificator is looked up on each call rather than kept in a field.
		PlatformHelper.properties.getBiomeModificator().addSpawn(modid,spawnName, holder, mobCategory, entityType, weight, minGroupSize, maxGroupSize);
		return true;
	}

	public boolean addFeature(String featureName, BiomeHolder targetBiomes, ResourceKey<PlacedFeature> placedFeature, GenerationStep.Decoration generationStep) {
		// No category check applies here, so the result is true for any input that does not throw.
		PlatformHelper.properties.getBiomeModificator().addFeature(modid,featureName,targetBiomes,placedFeature,generationStep);
		return true;
	}
}
