/*
 * Runs start, loop and out animation sequences for one entity, with a small phase machine for each
 * triple of animations. The caller invokes playTransition once per tick with play true while the
 * action should continue. Each call sends at most one animation to the entity through
 * sendForEntity. The return value is true while the sequence is still running and false once it is
 * idle or has finished its out animation.
 */
package travelers.server.animal.entity.other;

import java.util.HashMap;
import java.util.Map;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationWrapper;

public class TravelersAnimalAnimationModule {
    /**
     * Keyed by the three animation names joined with dots; an entry is removed once its out
     * animation completes, so the next play starts from IDLE again.
     */
    private final Map<String, AnimationState> animationMap = new HashMap<>();
    private final SmartAnimalBase base;
    public TravelersAnimalAnimationModule(SmartAnimalBase base) {
        this.base = base;
    }

    private enum Phase {
        IDLE,
        START,
        LOOP,
        OUT
    }

    private static class AnimationState {
        int ticks;

        Phase phase;

        AnimationState(Phase phase) {
            this.phase = phase;
        }
    }

    public boolean playTransition(boolean play, TravelersAnimationWrapper startAnim, TravelersAnimationWrapper loopAnim, TravelersAnimationWrapper outAnim) {
        return playTransition(play, false, startAnim, loopAnim, outAnim);
    }

    public boolean playTransition(
            boolean play,
            boolean stopInPlace,
            TravelersAnimationWrapper startAnim,
            TravelersAnimationWrapper loopAnim,
            TravelersAnimationWrapper outAnim
    ) {
        // Triples with names "a", "b" and "c" share the key "a.b.c", so two triples with matching
        // names also share one state.
        String key = startAnim.getAnimation().getName() + "." + loopAnim.getAnimation().getName() + "." + outAnim.getAnimation().getName();
        AnimationState animState = animationMap.computeIfAbsent(key, animKey -> new AnimationState(Phase.IDLE));

        int startDur = startAnim.getTickDuration();
        int outDur = outAnim.getTickDuration();

        // Starting Sequence
        if (play) {
            // stopInPlace is applied on every call while play is true, not only on the first.
            if (stopInPlace) base.stopInPlace();

            // Handle transition from IDLE to START, or from OUT back to LOOP
            switch (animState.phase) {
                case IDLE:
                    animState.phase = Phase.START;
                    animState.ticks = 0;
                    break;
                // Resuming during the out phase jumps straight to the loop without replaying the
                // start animation.
                case OUT:
                    animState.phase = Phase.LOOP;
                    animState.ticks = 0;
                    loopAnim.getAnimation().sendForEntity(this.base);
                    return true;
                default:
                    break;
            }

            // Playing start animation
            if (animState.phase == Phase.START) {
                // Post-increment: with startDur 3, the start animation is sent on ticks 0, 1 and
                // 2, and the fourth call switches to the loop.
                if (animState.ticks++ < startDur)
                    startAnim.getAnimation().sendForEntity(this.base);
                else {
                    animState.phase = Phase.LOOP;
                    animState.ticks = 0;
                    loopAnim.getAnimation().sendForEntity(this.base);
                }
                return true;
            }

            // Playing looping animation
            if (animState.phase == Phase.LOOP) {
                loopAnim.getAnimation().sendForEntity(this.base);
                return true;
            }

            return true;
        }

        // Handle transition from LOOP or a finished START to OUT
        switch (animState.phase) {
            case IDLE:
                return false;
            case LOOP:
                animState.phase = Phase.OUT;
                animState.ticks = 0;
                break;
            // Releasing play during the start animation lets it finish before the out animation
            // begins, so the sequence never cuts mid-start.
            case START:
                if (animState.ticks++ < startDur) {
                    startAnim.getAnimation().sendForEntity(this.base);
                    return true;
                }
                animState.phase = Phase.OUT;
                animState.ticks = 0;
        }

        // Make sure animation stops
        if(animState.phase == Phase.OUT) {

            outAnim.getAnimation().sendForEntity(this.base);

            // Pre-increment: with outDur 3, the out animation is sent three times, and the third
            // call removes the entry and returns false; an outDur of 0 or 1 ends after one send.
            if (++animState.ticks >= outDur) {
                animationMap.remove(key);
                return false;
            }

            return true;
        }

        animationMap.put(key, animState);

        return true;
    }
}
