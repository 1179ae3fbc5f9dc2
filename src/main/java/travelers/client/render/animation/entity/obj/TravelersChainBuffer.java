/*
 * Turns the per-tick difference between the entity's f_20883_ and f_20884_ into a decaying yaw
 * variation, then spreads that variation over a chain of bones. calculateChainSwingBuffer is the
 * tick step: it accumulates and decays yawVariation and keeps the previous value. The apply
 * methods run per frame. They interpolate between the two stored values with partialTick, convert
 * the result from degrees to radians and divide it equally across the bones. They then step each
 * bone's Y, X or Z angle toward that amount. When the owning data has physics disabled, no new yaw
 * is added and both stages head back to zero.
 */
package travelers.client.render.animation.entity.obj;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersChainBuffer {
    private final TravelersAnimationData data;
    private int yawTimer;
    private float yawVariation, prevYawVariation;
    private float pitchVariation, prevPitchVariation;

    public TravelersChainBuffer(final TravelersAnimationData animationData) {
        this.data = animationData;
    }

    /**
     * Yaw is only added while |yawVariation| is below maxAngle, so a single large step can
     * overshoot it once. Once the magnitude stays above 0.7 × angleDecrement for more than
     * bufferTime calls, it shrinks by 5% per call. Decay stops as soon as the magnitude falls to
     * that threshold, because the else branch only resets the timer. With angleDecrement 10, a
     * variation of 12 therefore settles just under 7, and the snap to zero below 0.01 is reached
     * only when the threshold itself is under 0.01.
     */
    public void calculateChainSwingBuffer(final float maxAngle, final int bufferTime,
                                          final float angleDecrement, final float divisor, final SmartAnimalBase entity) {
        if (this.data.physicsEnabled) {

            this.prevYawVariation = this.yawVariation;
            // A nonzero difference is negated and divided by divisor: a difference of 10 with
            // divisor 2 moves the variation by -5.
            final float deltaYaw = entity.f_20883_ - entity.f_20884_;

            if (deltaYaw != 0.0F && Math.abs(this.yawVariation) < maxAngle)
                this.yawVariation += (-deltaYaw) / divisor;

            if (Math.abs(this.yawVariation) > angleDecrement * 0.7F) {
                yawTimer++;
                if (yawTimer > bufferTime) {
                    this.yawVariation *= 0.95F;
                    if (Math.abs(this.yawVariation) < 0.01F) {
                        this.yawVariation = 0.0F;
                        this.yawTimer = 0;
                    }
                }
            }
            else {
                this.yawTimer = 0;
            }
        }
        else if (this.yawVariation != 0.0F) {

            this.prevYawVariation = this.yawVariation;

            if (Math.abs(this.yawVariation) > angleDecrement * 0.7F) {
                this.yawTimer++;
                if (this.yawTimer > bufferTime) {
                    this.yawVariation *= 0.95F;
                }
            }
            else {
                this.yawTimer = 0;
            }
        }
    }

    /**
     * Uses divisor 1, so each tick's whole yaw difference is added.
     */
    public void calculateChainSwingBuffer(final float maxAngle, final int bufferTime,
                                          final float angleDecrement, final SmartAnimalBase entity) {
        calculateChainSwingBuffer(maxAngle, bufferTime, angleDecrement, 1.0F, entity);
    }

    public void applyChainSwingBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) {
            return;
        }
        float interpolatedYaw = Mth.m_14179_(partialTick, this.prevYawVariation, this.yawVariation);
        // The interpolated variation is treated as degrees, converted to radians and split evenly:
        // 30 over 3 bones gives each bone about 0.1745.
        final float rotateAmount = interpolatedYaw * 0.017453292F / bones.size();
        // Normalizar a FPS reales: multiplicador que en 60 FPS equivale a 0.04 de lerp por iteración.
        float fps = Minecraft.m_91087_().m_260875_();
        // With fps floored at 1, t is 0.08 at 30 FPS and reaches 1 below 2.4 FPS, so fewer frames
        // take larger steps.
        float t = Math.min(1f, 2.4f / Math.max(1f, fps)); // 2.4/60 = 0.04
        for (TravelersBoneState state : bones) {
            if (this.data.physicsEnabled) {
                // Every bone gets the same target, negated on Y here, while wave and flap use the
                // positive amount.
                state.angleY = Mth.m_14179_(t, state.angleY, -rotateAmount);
            }
            else if (state.angleY != 0.0F) {
                state.angleY = Mth.m_14179_(t, state.angleY, 0.0F);
                // Snapping tiny angles to exactly zero lets the else-if branch stop touching the
                // bone once it has settled.
                if (Math.abs(state.angleY) < 0.001F) state.angleY = 0.0F;
            }
        }
    }

    public void applyChainWaveBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) {
            return;
        }
        float interpolatedYaw = Mth.m_14179_(partialTick, this.prevYawVariation, this.yawVariation);
        final float rotateAmount = interpolatedYaw * 0.017453292F / bones.size();
        // Normalizar a FPS reales: multiplicador que en 60 FPS equivale a 0.04 de lerp por iteración.
        float fps = Minecraft.m_91087_().m_260875_();
        float t = Math.min(1f, 2.4f / Math.max(1f, fps)); // 2.4/60 = 0.04
        for (TravelersBoneState state : bones) {
            // Only this variant saves the previous angle before changing it; swing and flap store
            // no previous value.
            state.angleXo = state.angleX;
            if (this.data.physicsEnabled) {
                state.angleX = Mth.m_14179_(t, state.angleX, rotateAmount);
            }
            else if (state.angleX != 0.0F) {
                state.angleX = Mth.m_14179_(t, state.angleX, 0.0F);
                if (Math.abs(state.angleX) < 0.001F) state.angleX = 0.0F;
            }
        }
    }

    public void applyChainFlapBuffer(float partialTick, List<TravelersBoneState> bones) {
        if (bones.isEmpty()) {
            return;
        }
        float interpolatedYaw = Mth.m_14179_(partialTick, this.prevYawVariation, this.yawVariation);
        final float rotateAmount = interpolatedYaw * 0.017453292F / bones.size();
        // Normalizar a FPS reales: multiplicador que en 60 FPS equivale a 0.04 de lerp por iteración.
        float fps = Minecraft.m_91087_().m_260875_();
        float t = Math.min(1f, 2.4f / Math.max(1f, fps)); // 2.4/60 = 0.04
        for (TravelersBoneState state : bones) {
            if (this.data.physicsEnabled) {
                state.angleZ = Mth.m_14179_(t, state.angleZ, rotateAmount);
            }
            else if (state.angleZ != 0.0F) {
                state.angleZ = Mth.m_14179_(t, state.angleZ, 0.0F);
                if (Math.abs(state.angleZ) < 0.001F) state.angleZ = 0.0F;
            }
        }
    }
}
