/*
 * Gives each of four legs a name while passing all four to TravelersLegSolver.
 */
package travelers.client.render.animation.entity.obj;

/**
 * Leg solver for four-legged animals, naming each leg for TravelersIKHelper.articulateQuadruped.
 */
public class TravelersQuadrupedLegSolver extends TravelersLegSolver {
    public final Leg backLeft;
    public final Leg backRight;
    public final Leg frontLeft;
    public final Leg frontRight;

    public TravelersQuadrupedLegSolver(Leg backLeft, Leg backRight, Leg frontLeft, Leg frontRight) {
        // The order is back left, back right, front left, front right.
        super(backLeft, backRight, frontLeft, frontRight);
        this.backLeft = backLeft;
        this.backRight = backRight;
        this.frontLeft = frontLeft;
        this.frontRight = frontRight;
    }
}
