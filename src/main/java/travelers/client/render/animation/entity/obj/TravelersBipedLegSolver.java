package travelers.client.render.animation.entity.obj;

/**
 * Leg solver for two-legged animals, naming each leg for TravelersIKHelper.articulateBiped.
 */
public class TravelersBipedLegSolver extends TravelersLegSolver {
    public final Leg left;
    public final Leg right;

    public TravelersBipedLegSolver(Leg left, Leg right) {
        super(left, right);
        this.left = left;
        this.right = right;
    }
}
