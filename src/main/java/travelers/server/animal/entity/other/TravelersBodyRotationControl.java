/*
 * Turns a SmartAnimalBase's body and head toward its movement, doing nothing while m_5803_ returns
 * true. While the mob moves, body yaw f_20883_ moves toward m_146908_ by the turn speed, and head
 * yaw f_20885_ follows the body. After more than 10 still ticks, body yaw is pulled toward the
 * head instead, within a limit that shrinks to zero over the next 10 ticks.
 */
package travelers.server.animal.entity.other;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.BodyRotationControl;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersBodyRotationControl extends BodyRotationControl {
    private final SmartAnimalBase mob;
    /**
     * Counts consecutive ticks without horizontal movement; any movement resets it to 0.
     */
    private int headStableTime;
    private float rotationSpeed = -1.0f;

    public TravelersBodyRotationControl(SmartAnimalBase mob) {
        super(mob);
        this.mob = mob;
    }

    @Override
    public void m_8121_() {
        if (this.mob.m_5803_()) {
            return;
        }
        // isMoving holds when the mob moved horizontally since its previous position. Comparing
        // squared distance avoids a square root.
        if (this.isMoving()) {
            mob.f_20883_ = lerpRotation(mob.f_20883_, mob.m_146908_(), getTurnSpeed());
            this.rotateHeadTowardsBody();
            this.headStableTime = 0;
        } else {
            ++this.headStableTime;
            if (this.headStableTime > 10) {
                this.rotateHeadTowardsFrontSmooth();
            }
        }
    }

    protected float getTurnSpeed() {
        if (this.mob.getAnimal() == null) return 1;
        // The turn rate comes from the animal's base properties and is divided by 10, so a rate of
        // 5 closes half the remaining angle each tick.
        float turnRate = (float) this.mob.getAnimal().getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();

        double progressPercentage = this.mob.m_6134_();
        // Only a scale below 1 changes the rate, through Mth.m_14139_ with the scale and the
        // bounds 2 and 1.
        if (progressPercentage < 1) {
            turnRate *= Mth.m_14139_(progressPercentage, 2, 1);
        }

        rotationSpeed = turnRate / 10;
        return rotationSpeed;
    }

    private void rotateHeadTowardsBody() {
        float targetAngle = mob.f_20883_;
        float maxRotation = mob.m_8085_();
        mob.f_20885_ = smoothRotate(mob.f_20885_, targetAngle, maxRotation, getTurnSpeed());
    }

    private void rotateHeadTowardsFrontSmooth() {
        int stableTicks = this.headStableTime - 10;
        float progress = Mth.m_14036_(stableTicks / 10.0f, 0.0f, 1.0f);
        // At 11 still ticks progress is 0.1 and the limit is 90% of m_8085_; from 20 ticks on it
        // is 0 and the body stops turning.
        float maxRotation = mob.m_8085_() * (1.0f - progress);
        mob.f_20883_ = smoothRotate(mob.f_20883_, mob.f_20885_, maxRotation, getTurnSpeed());
    }

    private boolean isMoving() {
        double dx = mob.m_20185_() - mob.f_19854_;
        double dz = mob.m_20189_() - mob.f_19856_;
        // The threshold 2.5E-7 is a squared distance, about 0.0005 blocks of horizontal movement
        // since the previous position.
        return dx * dx + dz * dz > 2.5E-7F;
    }

    private float lerpRotation(float current, float target, float speed) {
        // Using the wrapped difference takes the short way round: from 350 to 10 the change is
        // +20, not -340.
        float diff = wrapDegrees(target - current);
        return current + diff * speed;
    }

    private float smoothRotate(float current, float target, float maxRotation, float speed) {
        float diff = wrapDegrees(target - current);
        // The difference passes through Mth.m_14036_ with -maxRotation and maxRotation before the
        // speed fraction is applied.
        diff = Mth.m_14036_(diff, -maxRotation, maxRotation);
        return lerpRotation(current, current + diff, speed);
    }

    private float wrapDegrees(float degrees) {
        // Java's % keeps the dividend's sign, leaving a value in (-360, 360) that the two steps
        // bring into [-180, 180); for example, -190 becomes 170.
        degrees %= 360.0f;
        if (degrees >= 180.0f) {
            degrees -= 360.0f;
        }
        if (degrees < -180.0f) {
            degrees += 360.0f;
        }
        return degrees;
    }
}
