/*
 * Base class for the mod's animal entities, driving them through their own movement, navigation,
 * task and animation parts rather than the inherited ones. The constructor looks up the entity's
 * TravelersAnimal in TravelersAnimalRegistry from the entity type's id, and fails if none is
 * registered. It then installs an EmptyMoveControl, and asks the subclass for its
 * TravelersPathNavigation. Each tick, m_8119_ updates moveAnalysis and, on the client side,
 * animates. Each m_8024_ call ticks the task and combat controllers, the custom move and
 * navigation controllers, and the server-side animation, in that order. Path costs live in a
 * per-instance enum map keyed by TravelersPathType; the inherited BlockPathTypes setter is
 * ignored.
 */
package travelers.server.animal.entity;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import org.jetbrains.annotations.NotNull;

import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.entity.other.TravelersBodyRotationControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyMoveControl;
import travelers.server.animal.entity.pathingsystem.vanilla.EmptyNavigation;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.IAnimalHolder;
import travelers.server.animal.obj.TravelersMoveAnalysis;

public abstract class SmartAnimalBase extends PathfinderMob implements IAnimalHolder {
    /**
     * Built with this entity and 2, updated once per m_8119_, and handed to both animate and
     * animateServer.
     */
    protected final TravelersMoveAnalysis moveAnalysis;

    /**
     * Holds only the overrides set through setPathfindingMalus; any type without an entry falls
     * back to its own getMalus() value.
     */
    private final Map<TravelersPathType, Float> pathfindingMalus = Maps.newEnumMap(TravelersPathType.class);
    private final TravelersAnimal<?> animal;
    protected TravelersMoveControl moveController;
    protected TravelersPathNavigation navigationController;
    /**
     * One-shot flag: when set, the next clientTick or m_8024_ call skips animating and clears the
     * flag again.
     */
    protected boolean freezeAnimator;
    private TravelerTaskController taskController;
    private TravelerTaskController combatController;

    private TravelersAnimalAnimationModule animationModule;
    /**
     * previousYaw and curSpeed carry state from one m_6113_ call to the next, giving turn
     * detection and speed smoothing.
     */
    private float previousYaw = 0.0f;
    private double curSpeed = 0.0;

    public SmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        ResourceLocation id = EntityType.m_20613_(entityType);
        // The lookup uses the id's m_135827_ value together with the entity type.
        this.animal = TravelersAnimalRegistry.getAnimalFromType(id.m_135827_(), entityType);

        // Failing here guarantees animal is non-null for every later method, most of which
        // dereference it unchecked.
        if(this.animal == null)
            throw new RuntimeException("No Animal Found for " + entityType);

        if (this.animal.getAnimalAttributes().getEntityAttributeProperties().isPersistent())
            this.m_21530_();

        // Only the inherited f_21342_ gets the empty control; moveController stays null until
        // setMoveController is called, which m_8024_ tolerates.
        this.f_21342_ = new EmptyMoveControl(this);
        this.moveAnalysis = new TravelersMoveAnalysis(this, 2);
        // The subclass hook runs inside this constructor, before the subclass's own field
        // initializers, so it must not rely on subclass fields.
        this.navigationController = this.createNavigationController(level);

        // Tasks are registered only when level.f_46443_ is false; the lazy getters create both
        // controllers on demand here.
        if (!level.f_46443_)
            addTasksToController(getTaskController(), getCombatTargeting());
    }

    @NotNull
    @Override
    protected BodyRotationControl m_7560_() {
        return new TravelersBodyRotationControl(this);
    }

    @Override
    public float m_6113_() {
        // If none of the three branches below applies, speed stays 0 and curSpeed resets to 0, so
        // the next movement smooths up from rest.
        double speed = 0;
        double baseSpeed = this.getAnimal().getAnimalAttributes().getEntityAttributeProperties().getMovementSpeed();
        float scale = this.m_6134_();
        // Scale divides the base speed, so a scale of 0.5 turns 0.2 into 0.4; with the m_6134_
        // below returning 1, nothing changes.
        if (scale != 1)
            baseSpeed /= scale;

        float currentYaw = this.m_146908_();
        float turningAmount = Math.abs(currentYaw - previousYaw);
        // Maps the yaw change to a short angle: from 10 to 350 the raw difference is 340,
        // (340+180)%360-180 gives -20, and abs then gives 20.
        turningAmount = (turningAmount + 180) % 360 - 180;
        turningAmount = Math.abs(turningAmount);

        // Turns above 5 degrees slow the animal by up to 30%: a 45-degree turn gives turnSlowdown
        // 0.5 and a factor of 0.85; 90 degrees or more gives 0.7.
        if (turningAmount > 5) {
            float turnSlowdown = Math.min(1, turningAmount/90);
            baseSpeed = baseSpeed * (1 - 0.3f * turnSlowdown);
        }

        // Running wins over swimming, and swimming over ordinary navigation; each branch feeds
        // 0.1, the previous speed and its own target into Mth.m_14139_.
        if (isRunning()) {
            speed = Mth.m_14139_(0.1, curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getRunningSpeedMultiplier());
        } else if(this.m_20069_()) {
            speed = Mth.m_14139_(0.1, curSpeed, baseSpeed * this.animal.getAnimalAttributes().getEntityAttributeProperties().getSwimmingSpeedMultiplier() * this.animal.getAnimalAttributes().getEntityAttributeProperties().getWaterEfficiency());
        } else if(this.getNavigationController().isInProgress()) {
            speed = Mth.m_14139_(0.1, curSpeed, baseSpeed);
        }

        // Stored here so the next call measures the turn made since this one and smooths from this
        // result.
        previousYaw = currentYaw;
        return (float) (curSpeed = speed);
    }

    public boolean isRunning() {
        // Running requires aggression via m_5912_ or panic, and in water is allowed only when
        // canRunInWater returns true.
        return (this.m_5912_() || isPanicking()) && (!this.m_20069_() || canRunInWater());
    }

    public boolean isPanicking() {
        return false;
    }

    protected abstract boolean canRunInWater();

    protected abstract TravelersPathNavigation createNavigationController(Level level);

    @Override
    public float m_5610_(@NotNull BlockPos pos, @NotNull LevelReader level) {
        // Animals get 10 when the block below pos is Blocks.f_50440_ and otherwise
        // level.m_220419_(pos); all others use the inherited result.
        return this.isAnimal() ? (level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_) ? 10.0f : level.m_220419_(pos)) : super.m_5610_(pos, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.moveAnalysis.update();
        // clientTick runs only when the level's f_46443_ flag is set; server-side animation
        // happens in m_8024_.
        if (this.m_9236_().f_46443_) {
            this.clientTick();
        }
    }

    protected void addTasksToController(TravelerTaskController controller, TravelerTaskController combatController) {}

    private void clientTick() {
        if (!this.freezeAnimator)
            this.animal.animate(this, this.moveAnalysis, getAnimationModule());
        else this.freezeAnimator = false;
        // The animation map is ticked even on a frozen tick; only the animate call is skipped.
        TravelersAnimationMap.tick(this);
    }

    public boolean isAnimal() {
        return false;
    }

    @Override
    public void m_21441_(@NotNull BlockPathTypes nodeType, float malus) {}

    public void setPathfindingMalus(TravelersPathType pathType, float malus) {
        this.pathfindingMalus.put(pathType, malus);
    }

    public float getPathfindingMalus(TravelersPathType pathType) {
        Float value = this.pathfindingMalus.get(pathType);
        return value == null ? pathType.getMalus() : value;
    }

    @Override
    protected final void m_8099_() {}

    @NotNull
    @Override
    protected PathNavigation m_6037_(@NotNull Level level) {
        return new EmptyNavigation(this, this.m_9236_());
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
    }

    @Override
    protected void m_8024_() {
        // Controllers tick before movement, so tasks can set new paths or moves that are applied
        // in this same tick; animation comes last.
        this.getTaskController().tickController();
        this.getCombatTargeting().tickController();
        // Null checks are needed because both controllers have public setters and moveController
        // starts unset.
        if(this.moveController != null)
            moveController.tick();
        if(this.navigationController != null)
            navigationController.tick();
        if (!this.freezeAnimator)
            this.animal.animateServer(this, this.moveAnalysis, getAnimationModule());
        else this.freezeAnimator = false;
    }

    public void stopInPlace() {
        // Stopping navigation first keeps it from setting new movement on the next tick; the three
        // calls then zero the current motion values.
        this.getNavigationController().stop();
        this.m_21570_(0);
        this.m_21567_(0);
        this.m_7910_(0);
    }

    public boolean avoidsLight() {
        return false;
    }

    public TravelerTaskController getTaskController() {
        // Created lazily because the constructor calls addTasksToController before any field
        // initializer could run.
        if(this.taskController == null)
            this.taskController = new TravelerTaskController();
        return taskController;
    }

    public TravelerTaskController getCombatTargeting() {
        if(this.combatController == null)
            this.combatController = new TravelerTaskController();
        return combatController;
    }

    public double jumpHeight() {
        return this.m_274421_();
    }

    public boolean canMove() {
        return true;
    }

    public boolean isAmphibian() {
        return false;
    }

    @Override
    public TravelersAnimal<?> getAnimal() {
        return animal;
    }

    public float getTurnMultiplier() {
        return 1.0f;
    }

    public float m_6134_() {
        // Always 1 here, which leaves the scale division in m_6113_ and the turn-rate scaling in
        // TravelersBodyRotationControl without effect unless overridden.
        return 1.0f;
    }

    public TravelersAnimalAnimationModule getAnimationModule() {
        // Created lazily on first use, on either side, so a single module keeps its phase state
        // for this entity.
        if(this.animationModule == null)
            this.animationModule = new TravelersAnimalAnimationModule(this);
        return animationModule;
    }

    public float getRenderScale() {
        return (float) this.getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale();
    }

    public double climbHeight() {
        return 10.0f;
    }

    public TravelersMoveAnalysis getMoveAnalysis() {
        return this.moveAnalysis;
    }

    public TravelersMoveControl getMoveController() {
        return this.moveController;
    }

    public void setMoveController(TravelersMoveControl moveController) {
        this.moveController = moveController;
    }

    public TravelersPathNavigation getNavigationController() {
        return this.navigationController;
    }

    public void setNavigationController(TravelersPathNavigation navigationController) {
        this.navigationController = navigationController;
    }

    public void setFreezeAnimator(boolean freezeAnimator) {
        this.freezeAnimator = freezeAnimator;
    }
}
