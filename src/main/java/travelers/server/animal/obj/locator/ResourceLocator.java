package travelers.server.animal.obj.locator;

import net.minecraft.resources.ResourceLocation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Resolves the texture, model and animation of an animal. The mod id is set by TravelersAnimal
 * from the animal's attributes, so subclasses can build locations under it.
 */
public abstract class ResourceLocator<T extends SmartAnimalBase> {
    protected String modId;

    public void setModId(String modId) {
        this.modId = modId;
    }

    public abstract ResourceLocation getTextureLocation(T entityIn);

    public abstract ResourceLocation getModelLocation(T entityIn);

    public abstract ResourceLocation getAnimationLocation(T entityIn);
}
