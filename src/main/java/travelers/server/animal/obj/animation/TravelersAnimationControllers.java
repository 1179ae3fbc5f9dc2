package travelers.server.animal.obj.animation;

/**
 * Holds the controller description an animal lists in its base properties. The client animator
 * adds one AzureLib controller per entry.
 */
public class TravelersAnimationControllers {

    /**
     * A controller named name, blending into each new animation over transitionLength ticks.
     */
    public record AnimationController(String name, int transitionLength) {
    }
}
