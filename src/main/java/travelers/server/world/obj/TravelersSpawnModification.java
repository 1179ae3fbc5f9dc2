/*
 * Immutable bundle of one spawn change, matching addSpawn's arguments without the mod id: target
 * biomes, name, category, entity supplier, weight and group sizes.
 */
package travelers.server.world.obj;

import com.google.common.base.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public record TravelersSpawnModification(BiomeHolder targetBiomes, String name, MobCategory mobCategory,
										 Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize,
										 int maxGroupSize) {
}
