/*
 * Holds, in final fields, the numbers used to build an animal's attribute set and entity type. The
 * constructor copies its sixteen arguments one to one, except width and height, which it packs
 * into one two-element array. Each getter returns its field unchanged, with no defaults and no
 * range checks.
 */
package travelers.server.animal.obj.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * The numbers behind an animal's attribute set and entity type: health, damage, speeds and
 * ranges, plus its factory, category and size.
 */
public class EntityAttributeProperties<T extends SmartAnimalBase> {
    private final EntityType.EntityFactory<T> entityFactory;
    private final MobCategory category;
    /**
     * Width then height.
     */
    private final double[] dimensions;
    /**
     * These four are read through the getters below. None is checked here, so a zero or negative
     * value passes straight to whatever builds the attributes.
     */
    private final double maxHealth;
    private final double attackDamage;
    private final double attackSpeed;
    private final double movementSpeed;
    /**
     * The entity type's client tracking range, in blocks.
     */
    private final double trackingRange;
    private final double flyingSpeed;
    /**
     * Reach range the navigation plans paths with.
     */
    private final double followRange;
    /**
     * The multipliers and water efficiency are factors, not speeds. They are stored exactly as
     * passed.
     */
    private final double runningSpeedMultiplier;
    private final double swimmingSpeedMultiplier;
    private final double waterEfficiency;
    private final boolean persistent;
    private final boolean spawnFar;

    /**
     * Arguments are positional and mostly doubles, so a swapped pair still compiles. TestHost
     * passes 0.6 and 0.9 as width and height, then 12 health, 3 damage, 1.5 attack speed, 0.25
     * movement, 48 tracking, 0.4 flying, 24 follow, 1.5 running, 0.8 swimming, 0.5 water
     * efficiency, and true, true.
     */
    public EntityAttributeProperties(EntityType.EntityFactory<T> entityFactory, MobCategory category, double width, double height,
                                     double maxHealth, double attackDamage, double attackSpeed, double movementSpeed,
                                     double trackingRange, double flyingSpeed, double followRange,
                                     double runningSpeedMultiplier, double swimmingSpeedMultiplier, double waterEfficiency,
                                     boolean persistent, boolean spawnFar) {
        this.entityFactory = entityFactory;
        this.category = category;
        // getDimensions returns this same array rather than a copy. Callers read width at index 0
        // and height at index 1.
        this.dimensions = new double[]{width, height};
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.movementSpeed = movementSpeed;
        this.trackingRange = trackingRange;
        this.flyingSpeed = flyingSpeed;
        this.followRange = followRange;
        this.runningSpeedMultiplier = runningSpeedMultiplier;
        this.swimmingSpeedMultiplier = swimmingSpeedMultiplier;
        this.waterEfficiency = waterEfficiency;
        this.persistent = persistent;
        this.spawnFar = spawnFar;
    }

    /**
     * The factory the entity type creates instances with. TestHost passes TestAnimal::new.
     */
    public EntityType.EntityFactory<T> getEntityFactory() {
        return entityFactory;
    }

    public MobCategory getCategory() {
        return category;
    }

    public double[] getDimensions() {
        return dimensions;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public double getAttackSpeed() {
        return attackSpeed;
    }

    public double getMovementSpeed() {
        return movementSpeed;
    }

    public double getTrackingRange() {
        return trackingRange;
    }

    public double getFlyingSpeed() {
        return flyingSpeed;
    }

    public double getFollowRange() {
        return followRange;
    }

    public double getRunningSpeedMultiplier() {
        return runningSpeedMultiplier;
    }

    public double getSwimmingSpeedMultiplier() {
        return swimmingSpeedMultiplier;
    }

    public double getWaterEfficiency() {
        return waterEfficiency;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isSpawnFar() {
        return spawnFar;
    }
}
