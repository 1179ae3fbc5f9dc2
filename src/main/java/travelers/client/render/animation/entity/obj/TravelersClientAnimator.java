/*
 * Base for per-animal client animators. It keeps one TravelersAnimationData per entity, keyed by
 * m_20149_ and created on first use through createData, plus a bone cache for the current frame
 * that beginFrame clears. Subclasses implement updateModel, which update calls with that entity's
 * data. They build motion from the helpers: chainWave, chainSwing and chainFlap write X, Y and Z
 * angles along named bones from Mth.m_14089_ of a phase. faceTarget spreads head-minus-body yaw
 * and pitch over a bone list with clamping. Entries stay in the map until remove is called for
 * that entity.
 */
package travelers.client.render.animation.entity.obj;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public abstract class TravelersClientAnimator {

    /**
     * Keyed by the entity's m_20149_ string; update, faceTarget, the chain helpers and getData all
     * create entries, so any of them may run first.
     */
    protected final Map<String, TravelersAnimationData> boneOffsetCache = new Object2ObjectOpenHashMap<>();
    /**
     * Keyed only by bone name and shared by every entity this animator serves, so within one frame
     * a later entity's state replaces an earlier one's under the same name.
     */
    private final Map<String, TravelersBoneState> frameBoneCache = new Object2ObjectOpenHashMap<>();

    public final void update(SmartAnimalBase animatable, float partialTick) {
        TravelersAnimationData animData = this.boneOffsetCache.computeIfAbsent(animatable.m_20149_(), (id) -> this.createData());
        this.updateModel(animatable, partialTick, animData);
    }

    public void beginFrame() {
        this.frameBoneCache.clear();
    }

    /**
     * Returns null for any name not cached since the last beginFrame.
     */
    public TravelersBoneState getCachedBoneState(String boneName) {
        return this.frameBoneCache.get(boneName);
    }

    public void cacheBoneState(String boneName, TravelersBoneState state) {
        // Null states are never stored, so a null from getCachedBoneState always means nothing was
        // cached.
        if (state != null) {
            this.frameBoneCache.put(boneName, state);
        }
    }

    protected TravelersAnimationData createData() {
        return new TravelersAnimationData();
    }

    /**
     * Returns states in argument order, creating missing ones; faceTarget depends on that order
     * because it weights later bones more.
     */
    protected List<TravelersBoneState> getBones(TravelersAnimationData animData, String... bones) {
        List<TravelersBoneState> result = new ArrayList<>();
        for (String bone : bones) {
            result.add(this.bone(animData, bone));
        }
        return result;
    }

    protected TravelersBoneState bone(TravelersAnimationData animData, String name) {
        return animData.boneMap.computeIfAbsent(name, (string) -> new TravelersBoneState());
    }

    public abstract void updateModel(SmartAnimalBase animatable, float partialTick, TravelersAnimationData animData);

    /**
     * faceTarget clamps every bone's Y angle to plus or minus this many degrees, converted to
     * radians; maxPitchAngle does the same for X.
     */
    public int maxYawAngle() {
        return 45;
    }

    public int maxPitchAngle() {
        return 45;
    }

    public void faceTarget(SmartAnimalBase entity, float partialTick, float rotationDivisor, List<TravelersBoneState> bones) {
        TravelersAnimationData data =
                this.boneOffsetCache.computeIfAbsent(entity.m_20149_(), (id) -> this.createData());
        float totalYaw = 0f;
        float totalPitch = 0f;

        if (data.canFace) {
            final float bodyYaw = Mth.m_14179_(partialTick, entity.f_20884_, entity.f_20883_);
            final float headYaw = Mth.m_14179_(partialTick, entity.f_20886_, entity.m_6080_());
            final float pitchDeg = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
            final float yawDeltaDeg = Mth.m_14177_(headYaw - bodyYaw);
            // Flooring the divisor at 1.0E-6 keeps a zero divisor from dividing by zero; larger
            // divisors shrink the total turn spread over the chain.
            final float denom = Math.max(1.0E-6F, rotationDivisor);
            // A 30 degree difference with divisor 2 gives totalYaw of about -0.5236 / 2 = -0.2618
            // rad.
            totalYaw = -(yawDeltaDeg * 0.017453292F) / denom;
            totalPitch = -(pitchDeg * 0.017453292F) / denom;
        }

        final float maxYaw = maxYawAngle() * 0.017453292F;
        final float maxPitch = maxPitchAngle() * 0.017453292F;

        // Normalizar la velocidad de giro a FPS reales del cliente.
        float fps = Math.max(1, Minecraft.m_91087_().m_260875_());
        // With the default speed of 2.4, t is about 0.0167 at 144 FPS and is capped at 1 below 2.4
        // FPS.
        float t = Math.min(1f, headRotSpeed() / fps);

        int n = bones.size();
        for (int i = 0; i < n; i++) {
            final TravelersBoneState b = bones.get(i);
            // With 3 bones and totalYaw -0.2618 the targets are about -0.0873, -0.1745 and
            // -0.2618, so only the last bone gets the full turn; an empty list skips the loop.
            float w = (float) (i + 1) / n; // 1..n (más alto reparte más rotación a bones superiores)
            float targetY = totalYaw * w;
            float targetX = totalPitch * w;

            b.angleYo = b.angleY;
            // When canFace is false the target passed is 0 instead of the weighted value, so bones
            // head back to neutral rather than holding their last pose.
            b.angleY = Mth.m_14179_(t, b.angleY, data.canFace ? targetY : 0f);

            b.angleXo = b.angleX;
            b.angleX = Mth.m_14179_(t, b.angleX, data.canFace ? targetX : 0f);

            // Clamp de seguridad.
            b.angleY = Mth.m_14036_(b.angleY, -maxYaw, maxYaw);
            // Clamping after the step keeps every bone within the configured limits even when a
            // large target or t of 1 would carry it past them.
            b.angleX = Mth.m_14036_(b.angleX, -maxPitch, maxPitch);
        }
    }

    protected float headRotSpeed() {
        // Factor de giro de la cabeza; faceTarget lo divide entre los FPS reales
        return 2.4F;
    }

    public void chainWave(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree,
                          float rootOffset, float deltaTime, float waveAmount) {
        // offset = rootOffset × π / (2 × bone count): rootOffset 1 with 4 bones shifts each
        // segment by π/8, about 0.393 rad; an empty list gives an infinite offset, but the loop
        // then does not run.
        float offset = this.calculateChainOffset(rootOffset, boneNames);

        TravelersAnimationData data = this.boneOffsetCache.computeIfAbsent(animatable.m_20149_(), (id) -> this.createData());
        int size = boneNames.size();

        for (int i = 0; i < size; i++) {
            String bone = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, (name) -> new TravelersBoneState());
            // Time is the entity's f_19797_ plus deltaTime, so the same call gives every bone the
            // same time and only the segment index changes its phase.
            float rotation = this.calculateChainRotation(speed, degree, (float) animatable.f_19797_ + deltaTime, waveAmount, offset, i);

            state.angleXo = state.angleX;
            // The angle is overwritten, not added to, so this replaces any X angle an earlier step
            // such as faceTarget wrote to these bones.
            state.angleX = rotation;
        }
    }

    public void chainSwing(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree,
                           float rootOffset, float deltaTime, float swingAmount) {
        float offset = this.calculateChainOffset(rootOffset, boneNames);

        TravelersAnimationData data = this.boneOffsetCache.computeIfAbsent(animatable.m_20149_(), (id) -> this.createData());
        int size = boneNames.size();

        for (int i = 0; i < size; i++) {
            String bone = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, (name) -> new TravelersBoneState());
            float rotation = this.calculateChainRotation(speed, degree, (float) animatable.f_19797_ + deltaTime, swingAmount, offset, i);
            // Same as chainWave but on Y, saving the previous Y first.
            state.angleYo = state.angleY;
            state.angleY = rotation;
        }
    }

    public void chainFlap(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree,
                          float rootOffset, float deltaTime, float flapAmount) {
        float offset = this.calculateChainOffset(rootOffset, boneNames);

        TravelersAnimationData data = this.boneOffsetCache.computeIfAbsent(animatable.m_20149_(), (id) -> this.createData());
        int size = boneNames.size();

        for (int i = 0; i < size; i++) {
            String bone = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(bone, (name) -> new TravelersBoneState());
            // Flap writes Z directly and keeps no previous Z value.
            state.angleZ = this.calculateChainRotation(speed, degree, (float) animatable.f_19797_ + deltaTime, flapAmount, offset, i);
        }
    }

    private float calculateChainRotation(float animationSpeed, float maxDegree,
                                         float animationProgress, float amplitude, float phaseOffset, int segmentIndex) {
        // Segment 0 gets no phase shift; with an offset of 0.393, segment 2 is shifted by 0.785,
        // so the motion travels down the chain.
        float phase = animationProgress * animationSpeed + phaseOffset * segmentIndex;
        return Mth.m_14089_(phase) * amplitude * maxDegree;
    }

    private float calculateChainOffset(double rootOffset, List<String> boneNames) {
        return (float) (rootOffset * Math.PI / (2 * boneNames.size()));
    }

    public void remove(SmartAnimalBase entity) {
        // Drops the entity's data, including all bone states, so a later call for the same id
        // starts from fresh states.
        this.boneOffsetCache.remove(entity.m_20149_());
    }

    public TravelersBoneState updateAnimationOnBone(SmartAnimalBase base, String bone) {
        // Uses get rather than computeIfAbsent, so it returns null for an entity that has not been
        // animated or was removed, and creates nothing.
        final TravelersAnimationData data = this.boneOffsetCache.get(base.m_20149_());
        return (data != null) ? data.boneMap.get(bone) : null;
    }

    public void clientTick(SmartAnimalBase base) {
        // Creates the entity's data on its first tick, so ticking may come before any render
        // update.
        getData(base).tick(base);
    }

    protected TravelersAnimationData getData(SmartAnimalBase base) {
        return this.boneOffsetCache.computeIfAbsent(base.m_20149_(), (string) -> createData());
    }
}
