package travelers.server.animal;

import com.google.common.base.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.TravelersItemInterface;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;

/**
 * A class that contains all needed info to build a custom mob, that is used to build the SmartAnimalBase.
 */
public class TravelersAnimal<T extends SmartAnimalBase> {

    /**
     * CLASS INSTANCE VARIABLES
     */
    private final TravelersAnimalAttributes<T> animalAttributes;

    /**
     * ITEM INTERFACE
     */
    private TravelersItemInterface<T> items;

    /**
     * EntityRegistry Info
     */
    private ModelType modelType = ModelType.AZURE;
    /**
     * Null until TravelersAnimalRegistry.register stores the registered supplier here. From then
     * on buildType returns that supplier.
     */
    private Supplier<EntityType<? extends Entity>> entityType;

    /**
     * TravelersAnimal class.
     * Is used to hold animal info that is used to build the animal entity class
     */
    public TravelersAnimal(TravelersAnimalAttributes<T> animalAttributes) {
        this.animalAttributes = animalAttributes;
        // Only a non-null locator receives the mod id; a null locator is left unset.
        if (animalAttributes.getEntityBaseProperties().getLocator() != null) {
            animalAttributes.getEntityBaseProperties().getLocator().setModId(animalAttributes.getModId());
        }
    }

    /**
     * Hook to drive the animations for the animal. Empty by default.
     */
    public void animate(SmartAnimalBase entity, TravelersMoveAnalysis animationControllerInfo, TravelersAnimalAnimationModule animationManager) {
    }

    /**
     * Server-side hook to drive the animations for the animal. Empty by default.
     */
    public void animateServer(SmartAnimalBase entity, TravelersMoveAnalysis animationControllerInfo, TravelersAnimalAnimationModule animationManager) {
    }

    /**
     * Must be set before registration, because register calls initSpawnEgg on the item interface.
     */
    public void setItemInterface(TravelersItemInterface<T> itemInterface) {
        this.items = itemInterface;
    }

    /**
     * Hook for subclasses to put extra arguments into the EntityType.Builder. Empty by default.
     */
    protected void extraTypeArguments(EntityType.Builder<T> builder, TravelersAnimalAttributes<T> animalAttributes) {

    }

    /**
     * creates the AttributeSupplier.Builder by using the AnimalAttributes
     */
    public AttributeSupplier.Builder createAnimalAttributes() {
        //Add all required attributes for the AttributeSupplier
        return SmartAnimalBase.m_21552_()
                .m_22268_(Attributes.f_22276_, this.getAnimalAttributes().getEntityAttributeProperties().getMaxHealth())
                .m_22268_(Attributes.f_22281_, this.getAnimalAttributes().getEntityAttributeProperties().getAttackDamage())
                .m_22268_(Attributes.f_22283_, this.getAnimalAttributes().getEntityAttributeProperties().getAttackSpeed())
                .m_22268_(Attributes.f_22279_, this.getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed())
                .m_22268_(Attributes.f_22277_, this.getAnimalAttributes().getEntityAttributeProperties().getFollowRange())
                .m_22268_(Attributes.f_22280_, this.getAnimalAttributes().getEntityAttributeProperties().getFlyingSpeed());
    }

    /**
     * Builds the entity type using the Animal that was provided
     */
    @SuppressWarnings({"all"})
    public final Supplier<EntityType<?>> buildType() {
        // Once a registered supplier exists it is returned as is, widened through a raw Supplier
        // cast, instead of a fresh builder.
        if (entityType != null) {
            return (Supplier<EntityType<?>>) (Supplier) entityType;
        }
        // Nothing is built until get() is called, and each call creates a new builder and
        // EntityType.
        return () -> {
            EntityAttributeProperties<T> entityAttributes = this.animalAttributes.getEntityAttributeProperties();
            // getDimensions() needs at least two entries; [0] and [1] are passed in that order as
            // floats.
            EntityType.Builder<T> builder = EntityType.Builder.m_20704_(entityAttributes.getEntityFactory(), entityAttributes.getCategory()).m_20699_((float) entityAttributes.getDimensions()[0], (float) entityAttributes.getDimensions()[1]);
            if (entityAttributes.isSpawnFar()) {
                builder.m_20720_();
            }
            builder.m_20702_((int) entityAttributes.getTrackingRange()); //This is for the server<->client render distance
            this.extraTypeArguments(builder, animalAttributes);
            // Applied again after the hook, so the tracking range from the attributes replaces any
            // set in extraTypeArguments. The int cast truncates, for example 64.9 becomes 64.
            builder.m_20702_((int) entityAttributes.getTrackingRange()); //This is for the server<->client render distance

            //The builder is named modId:animalName
            return builder.m_20712_(this.animalAttributes.getModId() + ":" + this.animalAttributes.getAnimalName());
        };
    }

    /**
     * Get things needed for Animal Building
     */
    public TravelersAnimalAttributes<T> getAnimalAttributes() {
        return animalAttributes;
    }

    public TravelersItemInterface<T> getItems() {
        return items;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public Supplier<EntityType<? extends Entity>> getEntityType() {
        return entityType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public void setEntityType(Supplier<EntityType<? extends Entity>> entityType) {
        this.entityType = entityType;
    }
}
