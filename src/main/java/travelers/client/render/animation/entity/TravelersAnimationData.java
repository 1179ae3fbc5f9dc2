/*
 * Holds one entity's client animation state: per-bone states by name, an optional leg solver,
 * facing and physics flags, and a chain buffer that reads physicsEnabled back through this object.
 * tick runs the leg solver, passing the entity's m_6134_ value, when one exists, then calls the
 * status hook.
 */
package travelers.client.render.animation.entity;

import java.util.HashMap;
import java.util.Map;

import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersChainBuffer;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Contains the data fields which are used by a
 * client animator to track and update animations on its entity
 */
public class TravelersAnimationData {
    public final TravelersChainBuffer chainBuffer;
    public final TravelersLegSolver legSolver;
    public final Map<String, TravelersBoneState> boneMap = new HashMap<>();
    public boolean canFace = true;
    public boolean physicsEnabled = true;

    public TravelersAnimationData() {
        this.chainBuffer = new TravelersChainBuffer(this);
        // createLegSolver runs from the constructor, so an override cannot rely on subclass
        // fields, which Java has not yet initialized at that point.
        this.legSolver = this.createLegSolver();
    }

    protected TravelersLegSolver createLegSolver() {
        return null;
    }

    public void tick(final SmartAnimalBase base) {
        if (legSolver != null) {
            legSolver.update(base, base.m_6134_());
        }
        updateAnimatorStatus(base);
    }
    protected void updateAnimatorStatus(SmartAnimalBase entity) {}

}
