package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Swim control with smoothed yaw and pitch. Amphibians fall back to the ground state machine when
 * m_20069_() is false.
 */
public class TravelersSmoothSwimMoveControl extends TravelersMoveControl {
    protected final float maxTurnX;
    protected final float maxTurnY;
    protected final float inWaterSpeedModifier;
    protected final float outsideWaterSpeedModifier;
    protected final boolean forceFloat;

    public TravelersSmoothSwimMoveControl(SmartAnimalBase mob, float maxTurnX, float maxTurnY,
                                          float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean forceFloat) {
        super(mob, mob.getAnimal());
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.forceFloat = forceFloat;
    }

    @Override
    public void setWantedPosition(double x, double y, double z, double speed) {
        super.setWantedPosition(x, y, z, speed);
    }

    @Override
    public void tick() {
        // Amphibious mode: use ground movement when not in water
        if (!mob.m_20069_() && mob.isAmphibian()) {
            super.tick(); // Uses TravelersMoveControl ground logic
            return;
        }

        // forceFloat adds 0.005 upward to m_20184_() every qualifying tick.
        if (forceFloat && mob.m_20069_() && !mob.m_20068_()) {
            mob.m_20256_(mob.m_20184_().m_82520_(0, 0.005, 0));
        }

        // Reaching the target only zeroes forward input here; operation stays MOVE_TO until
        // navigation reports done.
        if (operation == Operation.MOVE_TO && !mob.getNavigationController().isDone()) {
            double dx = wantedX - mob.m_20185_();
            double dy = wantedY - mob.m_20186_();
            double dz = wantedZ - mob.m_20189_();
            double distSqr = dx * dx + dy * dy + dz * dz;

            if (distSqr < 2.5E-7) {
                mob.m_21564_(0.0F);
            } else {
                double horizDist = Math.sqrt(dx * dx + dz * dz);

                // yaw
                if (Math.abs(dy) < horizDist * 1.5) {
                    float targetYaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90F;
                    // Yaw is smoothed through m_14189_ rather than the clamped rotlerp, on the body
                    // rotation's scale: a turn smooth rate of 3 closes 0.3 of the gap per tick.
                    float smoothedYaw = Mth.m_14189_(turnSmoothRate / 10, mob.m_146908_(), targetYaw);
                    mob.m_146922_(smoothedYaw);
                    mob.f_20883_ = mob.f_20885_ = smoothedYaw;
                }

                // Speed is set before the medium check: the requested speed times the in-water or
                // outside-water modifier. Outside m_20069_() the mob moves with yaw but no pitch.
                mob.m_7910_((float) (speedModifier * mob.m_6113_() * (mob.m_20069_() ? inWaterSpeedModifier : outsideWaterSpeedModifier)));

                if (mob.m_20069_()) {
                    // mostly vertical: move straight up or down
                    if (Math.abs(dy) > horizDist * 1.5) {
                        mob.m_21564_(0.0F); // Stop forward movement
                        mob.m_7910_(0.0F); // No horizontal speed
                        // 0.02 is added per tick in the sign of dy, on top of the forceFloat
                        // nudge.
                        mob.m_20256_(mob.m_20184_().m_82520_(0, Math.signum(dy) * 0.02, 0));
                        return; // Skip pitching while swimming straight up/down
                    }

                    // only apply pitch when vertical difference is significant
                    if (Math.abs(dy) > 0.05 || horizDist > 0.00001) {
                        float targetPitch = -(float)(Mth.m_14136_(dy, horizDist) * (180.0 / Math.PI));
                        float clampedPitch = Mth.m_14036_(Mth.m_14177_(targetPitch), -maxTurnX, maxTurnX);

                        float currentPitch = mob.m_146909_();
                        float pitchDiff = clampedPitch - currentPitch;

                        // Pitch closes 15% of the remaining gap per tick. For example, from 0
                        // toward 30 it reaches 4.5, then 8.325.
                        float smoothedPitch = currentPitch + pitchDiff * 0.15f;
                        mob.m_146926_(smoothedPitch);
                    }
                }
            }
        } else {

            // done move to pos
            mob.m_7910_(0.0F);
            mob.m_21570_(0.0F);
            mob.m_21567_(0.0F);
            mob.m_21564_(0.0F);
        }
    }
}
