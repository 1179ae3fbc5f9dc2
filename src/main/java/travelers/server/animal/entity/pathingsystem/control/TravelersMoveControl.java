/*
 * Ground movement control that the flying and swimming controls build on. setWantedPosition stores
 * a target and speed and sets MOVE_TO, and each tick dispatches on the operation. MOVE_TO turns
 * the mob toward the target, sets its speed and may switch to JUMPING; JUMPING keeps the speed
 * until m_20096_() is true, then drops to WAIT. Reaching the target also returns to WAIT, so the
 * mob moves again only after another setWantedPosition call.
 */
package travelers.server.animal.entity.pathingsystem.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.Control;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.util.TravelersUtil;

public class TravelersMoveControl implements Control {

    /**
     * Per-tick yaw limit in degrees, read once from the animal's base properties; getTurnSpeed
     * scales it by the mob's turn multiplier.
     */
    protected final float maxTurn;
    /**
     * Read alongside maxTurn; this class never uses it, but the swim control divides it by 10 as
     * its yaw smoothing factor.
     */
    protected final float turnSmoothRate;
    protected final SmartAnimalBase mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public TravelersMoveControl(SmartAnimalBase mob, TravelersAnimal<?> animal) {
        this.mob = mob;
        maxTurn =(float) animal.getAnimalAttributes().getEntityBaseProperties().getMaxTurnRate();
        turnSmoothRate = (float) animal.getAnimalAttributes().getEntityBaseProperties().getTurnSmoothRate();
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;

        // A jump in progress keeps JUMPING. The new target is stored, but after the jump the
        // operation becomes WAIT, so movement toward it resumes only on a later setWantedPosition
        // call.
        if (this.operation != Operation.JUMPING) {
            this.operation = Operation.MOVE_TO;
        }
    }

    public void tick() {
        switch (operation) {
            case MOVE_TO: handleMoveTo(); break;
            case JUMPING: handleJumping(); break;
            default: mob.m_21564_(0.0F); break;
        }
    }

    protected void handleMoveTo() {
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20186_();
        double dz = wantedZ - mob.m_20189_();
        double distSq = dx * dx + dy * dy + dz * dz;

        // Within 0.0005 blocks (0.0005² = 2.5E-7) the move ends: m_21564_ is zeroed and the
        // operation returns to WAIT.
        if (distSq < 2.5E-7) {
            mob.m_21564_(0.0F);
            this.operation = Operation.WAIT;
            return;
        }

        // Y rotation only (yaw)
        float targetAngle = (float) (Mth.m_14136_(dz, dx) * 180F / Math.PI) - 90.0F;
        mob.m_146922_(rotlerp(mob.m_146908_(), targetAngle, getTurnSpeed()));
        mob.m_5618_(mob.m_146908_());
        mob.m_7910_((float) (speedModifier * mob.m_6113_()));

        // The yaw turn and speed are applied before the jump check, so a tick that starts a jump
        // still steers and moves.
        if (shouldJump(dy, dx, dz)) {
            mob.m_21569_().m_24901_();
            this.operation = Operation.JUMPING;
        }
    }

    protected void handleJumping() {
        mob.m_7910_((float) (speedModifier * mob.m_6113_()));
        if (mob.m_20096_()) {
            this.operation = Operation.WAIT;
        }
    }

    protected boolean shouldJump(double dy, double dx, double dz) {
        double dist = mob.m_20275_(mob.m_20185_() + dx, mob.m_20186_(), mob.m_20189_() + dz);
        // A jump is considered only when the m_20275_ value for the target column is below 1.1
        // times m_20205_(); with m_20205_() of 1.0 the cut-off is 1.1.
        if (dist < (double)(mob.m_20205_() * 1.1F)) {
            // The bounding box from m_20191_() is stretched by dy; if that box hits blocks, no
            // jump is made.
            boolean collides = !TravelersUtil.noBlockCollisions(mob, mob.m_20191_().m_82363_(0, dy, 0));
            if (collides) return false;
            // dy must be above m_274421_() and at most jumpHeight(). With 0.6 and 1.2, dy 1.0
            // jumps and dy 0.5 does not.
            return dy > (double)mob.m_274421_() && dy <= (double)mob.jumpHeight();
        }
        return false;
    }

    protected float rotlerp(float a, float b, float smoothRate) {
        float difference = Mth.m_14177_(b - a);
        difference = Mth.m_14036_(difference, -smoothRate, smoothRate);
        return a + difference;
    }

    protected float getTurnSpeed() {
        float val = maxTurn;

        float turnMult = mob.getTurnMultiplier();
        // A multiplier of zero, a negative one or exactly 1 leaves maxTurn unchanged; maxTurn 10
        // with 0.5 gives 5 degrees per tick.
        if (turnMult > 0 && turnMult != 1)
            val *= turnMult;

        return val;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public enum Operation { WAIT, MOVE_TO, JUMPING }
}
