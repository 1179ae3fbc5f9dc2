package travelers.server.animal.entity.pathingsystem.control;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Switches between swim and ground movement on m_20069_(). It always passes true as forceFloat,
 * so the parent's upward nudge is active.
 */
public class TravelersAmphibiousMoveControl extends TravelersSmoothSwimMoveControl {

    public TravelersAmphibiousMoveControl(SmartAnimalBase mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier) {
        super(mob, maxTurnX, maxTurnY, inWaterSpeedModifier, outsideWaterSpeedModifier, true);
    }

    @Override
    public void tick() {
        // While m_20069_() is true the parent's swim logic runs. Otherwise the ground
        // MOVE_TO/JUMPING handlers run, and WAIT zeroes m_21564_.
        if (mob.m_20069_()) {
            super.tick();
        } else {
            switch (operation) {
                case MOVE_TO: handleMoveTo(); break;
                case JUMPING: handleJumping(); break;
                default: mob.m_21564_(0.0F); break;
            }
        }
    }
}
