/*
 * Keeps one client animator per TravelersAnimal in a concurrent map and routes each entity's
 * client tick to the animator registered for that entity's animal. Null entities, animals and
 * animators are ignored instead of failing.
 */
package travelers.client.render.animation.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimationMap {

    private static final Map<TravelersAnimal<?>, TravelersClientAnimator> CLIENT_ANIMATORS =
            new ConcurrentHashMap<>();

    private TravelersAnimationMap() {}

    public static void register(TravelersAnimal<?> anim, TravelersClientAnimator animator) {
        if (anim == null || animator == null) return;
        // putIfAbsent keeps the first animator registered for an animal; any later registration
        // for the same animal is silently dropped.
        CLIENT_ANIMATORS.putIfAbsent(anim, animator);
    }

    public static TravelersClientAnimator get(final SmartAnimalBase animatable) {
        if (animatable == null) return null;
        TravelersAnimal<?> animal = animatable.getAnimal();
        return animal != null ? CLIENT_ANIMATORS.get(animal) : null;
    }

    public static void tick(SmartAnimalBase base) {
        if (base == null) return;
        TravelersClientAnimator animator = get(base);
        if (animator != null) {
            animator.clientTick(base);
        }
    }

}
