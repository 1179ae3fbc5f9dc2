/*
 * Steers a flying mob toward the target stored by TravelersMoveControl, but only while the
 * operation is MOVE_TO and the navigation controller reports isInProgress(). In that case, each
 * tick it turns yaw and pitch toward the target and sets speed and vertical thrust. Otherwise it
 * halts horizontal speed and, depending on hoversInPlace, either zeroes the other movement values
 * or lets them decay. Nothing happens while mob.canMove() is false.
 */
package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersFlyingMoveControl extends TravelersMoveControl {

    /**
     * When true, idle ticks zero m_21567_, m_21564_ and m_21570_ at once; when false, those values
     * are derived from f_20901_, f_20902_ and f_20900_ through m_14179_ with 0.1 and 0.
     */
    private final boolean hoversInPlace;

    public TravelersFlyingMoveControl(SmartAnimalBase mob, TravelersAnimal<?> animal, boolean hoversInPlace) {
        super(mob, animal);
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if(!mob.canMove()) return;
        if (operation == Operation.MOVE_TO && mob.getNavigationController().isInProgress()) {
            double dx = wantedX - mob.m_20185_();
            double dy = wantedY - mob.m_20186_();
            double dz = wantedZ - mob.m_20189_();
            double totalDeltaSqr = dx * dx + dy * dy + dz * dz;

            // A squared distance below 2.5E-7 means within 0.0005 blocks of the target. Only
            // m_21564_ is zeroed here and the operation stays MOVE_TO, unlike the ground control,
            // which falls back to WAIT.
            if (totalDeltaSqr < 2.5E-7) {
                mob.m_21564_(0F);
                return;
            }

            double horizDist = Math.sqrt(dx * dx + dz * dz);
            float moveSpeed = (float) mob.m_6113_();

            // The target counts as mostly vertical when |dy| exceeds 1.5 times the horizontal
            // distance. For example, dy 4 with horizDist 2 gives 4 > 3, so only vertical speed is
            // set and yaw and pitch stay as they are.
            if(Math.abs(dy) > horizDist * 1.5) {
                // Prioritize ascending/descending when needed
                mob.m_7910_(0);
                mob.m_21564_(0);
                mob.m_21570_(0);

                // Move vertically only
                mob.m_21567_(dy > 0 ? moveSpeed : -moveSpeed);
                return;
            } else if(Math.abs(dy) < horizDist * 1.5) {
                // Yaw only turns when the target isn't mostly above or below
                float targetYaw = (float) (Mth.m_14136_(dz, dx) * 180F / Math.PI) - 90F;
                float smoothedYaw = rotlerp(mob.m_146908_(), targetYaw, maxTurn);
                mob.m_146922_(smoothedYaw);
                mob.f_20883_ = mob.f_20885_ = smoothedYaw;
            }

            // Pitch (only if needed)
            if (Math.abs(dy) > 1.0E-5F || Math.abs(horizDist) > 1.0E-5F) {
                float targetPitch = -(float)(Mth.m_14136_(dy, horizDist) * 180F / Math.PI);
                // Pitch is held within ±maxTurn before smoothing, so maxTurn bounds how far the
                // mob tilts as well as how fast it turns.
                targetPitch = Mth.m_14036_(Mth.m_14177_(targetPitch), -maxTurn, maxTurn);
                float smoothedPitch = rotlerp(mob.m_146909_(), targetPitch, maxTurn);
                mob.m_146926_(smoothedPitch);
            }

            // Set full speed and thrust
            mob.m_7910_(moveSpeed);
            // Vertical thrust is 60% of the move speed, signed by dy; with m_6113_() of 0.5 that
            // gives 0.3 up or -0.3 down.
            mob.m_21567_(dy > 0 ? moveSpeed * 0.6F : -moveSpeed * 0.6F);
        } else {
            // Stop horizontal movement
            mob.m_7910_(0);
            if(hoversInPlace) {
                mob.m_21567_(0);
                mob.m_21564_(0);
                mob.m_21570_(0);
            } else {
                // Avian physics stopping when no path exists
                mob.m_21567_(Mth.m_14179_(0.1F, (float) mob.f_20901_, 0));
                mob.m_21564_(Mth.m_14179_(0.1F, (float) mob.f_20902_, 0));
                mob.m_21570_(Mth.m_14179_(0.1F, (float) mob.f_20900_, 0));
            }
        }
    }
}
