/*
 * Builds the texture, geo model and animation locations for an animal from its name, lowercased
 * with Locale.ROOT, under the inherited modId namespace. All three paths use the same
 * subfolder-and-file naming, so the three assets must be named alike.
 */
package travelers.server.animal.obj.locator;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * This class just takes the name of the animal and builds the texture, model and animation paths inside a folder
 * named after the animal.
 */
public class GeoSingleTextureLocator<T extends SmartAnimalBase> extends ResourceLocator<T> {

    public GeoSingleTextureLocator() {
        super();
    }

    @Override
    public ResourceLocation getTextureLocation(T entityIn) {
        // An animal named "Bison" gives textures/geo/animal/bison/bison.png. Locale.ROOT keeps
        // lowercasing the same on every system locale.
        String entityName = entityIn.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        return new ResourceLocation(modId, "textures/geo/animal/" + entityName + "/" + entityName + ".png");
    }

    @Override
    public ResourceLocation getModelLocation(T entityIn) {
        String entityName = entityIn.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        // Same name rule, but under geo/ with the .geo.json suffix, e.g.
        // geo/animal/bison/bison.geo.json.
        return new ResourceLocation(modId, "geo/animal/" + entityName + "/" + entityName + ".geo.json");

    }

    @Override
    public ResourceLocation getAnimationLocation(T entityIn) {
        String entityName = entityIn.getAnimal().getAnimalAttributes().getAnimalName().toLowerCase(Locale.ROOT);
        // Same rule again, e.g. animations/animal/bison/bison.animation.json.
        return new ResourceLocation(modId, "animations/animal/" + entityName + "/" + entityName + ".animation.json");
    }
}
