package travelers.server.animal;

import com.google.common.base.Supplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.util.helper.PlatformHelper;

/**
 * This class keeps track of every animal per mod id
 */
public class TravelersAnimalRegistry {

	/**
	 * Animals per mod id
	 */
	private static final HashMap<String, Set<TravelersAnimal<?>>> ANIMALS = new HashMap<>();

	/**
	 * Adds the animal to the registry map AND registers its EntityType.
	 *
	 * @param animal The animal that is about to be registered
	 */
	@SuppressWarnings("all")
	public static <T extends SmartAnimalBase> TravelersAnimal<T> register(TravelersAnimal<T> animal) {
		// Lower-cased with Locale.ROOT for both the map key and the ResourceLocation.
		// getAnimalFromType does no lower-casing, so it must be given the lower-case id.
		String modId = animal.getAnimalAttributes().getModId().toLowerCase(Locale.ROOT);
		if (!ANIMALS.containsKey(modId)) {
			ANIMALS.put(modId, new HashSet<>());
		}
		Set<TravelersAnimal<?>> set = ANIMALS.get(modId);
		//Register the EntityType
		TravelersAnimalAttributes<T> attributes = animal.getAnimalAttributes();
		// buildType runs before setEntityType below, so on a first registration the registry
		// receives the builder lambda rather than a stored supplier.
		Supplier<EntityType<?>> entityTypeSupplier = PlatformHelper.register((Registry) BuiltInRegistries.f_256780_, new ResourceLocation(modId, attributes.getAnimalName()), animal.buildType()::get);
		//Store the registered EntityType supplier on the animal
		animal.setEntityType((Supplier<EntityType<? extends Entity>>) (Supplier) entityTypeSupplier);
		//Add Animal to the Animals List
		set.add(animal);
		//Extra registration on Fabric
		if (PlatformHelper.properties.getPlatformName().equalsIgnoreCase("fabric")) {
			// Only when the platform name equals "fabric", ignoring case.
			PlatformHelper.properties.registerAnimal(animal);
		}
		//Init the spawn egg through the item interface
		animal.getItems().initSpawnEgg(animal.getAnimalAttributes(), animal);
		return animal;
	}

	/**
	 * Gets the Animal out of the Registry
	 *
	 * @param modId The mod id the animal was registered under
	 * @param entityType The EntityType of the animal that should be retrieved
	 * @return TravelersAnimal of the SmartAnimalBase, or null if none matches
	 */
	public static TravelersAnimal<?> getAnimalFromType(String modId, EntityType<? extends PathfinderMob> entityType) {
		Set<TravelersAnimal<?>> set = ANIMALS.get(modId);
		if (set == null) {
			return null;
		}
		for (TravelersAnimal<?> travelersAnimal : set) {
			// register sets the entity type before adding an animal, so getEntityType() is
			// non-null here. Types are matched by identity.
			if (travelersAnimal.getEntityType().get() == entityType) {
				return travelersAnimal;
			}
		}
		return null;
	}

	/**
	 * Returns the live map, so changes made by callers alter the registry itself.
	 */
	public static HashMap<String, Set<TravelersAnimal<?>>> getANIMALS() {
		return ANIMALS;
	}
}
