/*
 * Checks how the animation module's playTransition steps through a start, a loop and an out clip,
 * one call per tick, by reading the names that the base controller of an AzureLib animator records
 * as played. spawn builds a fresh mob on a four-wide floor and captures that list, so each
 * scenario calls spawn first. run then feeds a sequence of play flags to the module and collects
 * each call's return value.
 */
package travelers.server.animal.entity.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.client.render.animation.azure.TravelersAzureAnimalAnimator;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.animation.TravelersAnimationWrapper;

class TravelersAnimalAnimationModuleTest {
    private TestAnimal mob;
    private List<String> played;

    private void spawn() {
        mob = TestHost.spawn(Kind.GROUND, TestHost.level(TestHost.layer('#', 4)), 1.5, 1, 1.5);
        // played is taken here, before any run call, and read only after it, so the assertions
        // rely on this list collecting the plays made later.
        played = AzEntityAnimator.<SmartAnimalBase>getOrCreate(mob, () -> new TravelersAzureAnimalAnimator(TestHost.ANIMALS.get(Kind.GROUND)))
                .getAnimationControllerContainer().get("base").getPlayedAnimations();
    }

    private List<Boolean> run(boolean stopInPlace, String prefix, int startTicks, int outTicks, boolean... plays) {
        // Only the start and out durations vary between scenarios; the loop clip is always given
        // one tick.
        TravelersAnimationWrapper start = new TravelersAnimationWrapper("base", prefix + "start", startTicks);
        TravelersAnimationWrapper loop = new TravelersAnimationWrapper("base", prefix + "loop", 1);
        TravelersAnimationWrapper out = new TravelersAnimationWrapper("base", prefix + "out", outTicks);
        List<Boolean> results = new ArrayList<>();
        for (boolean play : plays) {
            TravelersAnimalAnimationModule module = mob.getAnimationModule();
            // The stopInPlace branch calls the five-argument overload with true as its second
            // flag; the other branch calls the four-argument one.
            results.add(stopInPlace ? module.playTransition(play, true, start, loop, out) : module.playTransition(play, start, loop, out));
        }
        return results;
    }

    @Test
    void playsStartLoopAndOutInOrderForTheirTicks() {
        spawn();
        // With two ticks each, calls one and two play start and calls three and four play loop.
        // Calls five and six play out for its two ticks, and call six already returns false as out
        // ends. Call seven plays nothing and returns false.
        assertEquals(List.of(true, true, true, true, true, false, false), run(false, "", 2, 2, true, true, true, true, false, false, false));
        assertEquals(List.of("start", "start", "loop", "loop", "out", "out"), played);
    }

    @Test
    void resumingDuringOutGoesBackToLoopAndAStartCutShortFinishesFirst() {
        spawn();
        // With start at 2 and out at 3, the false on call four plays out. The true on call five
        // cuts out short and goes straight back to loop, and every call still returns true.
        assertEquals(List.of(true, true, true, true, true), run(false, "a.", 2, 3, true, true, true, false, true));
        assertEquals(List.of("a.start", "a.start", "a.loop", "a.out", "a.loop"), played);

        spawn();
        // After a single true, the false calls keep playing start until its three ticks are done.
        // Call four then plays the one-tick out and returns false, and call five plays nothing.
        assertEquals(List.of(true, true, true, false, false), run(false, "b.", 3, 1, true, false, false, false, false));
        assertEquals(List.of("b.start", "b.start", "b.start", "b.out"), played);
    }

    @Test
    void stopInPlaceHaltsTheMobOnEveryPlayCall() {
        spawn();
        // Both fields are set to 1 so that reading 0 afterwards shows the play call reset them.
        mob.f_20900_ = 1;
        mob.f_20901_ = 1;
        run(true, "c.", 2, 1, true);
        assertEquals(0, mob.f_20900_);
        assertEquals(0, mob.f_20901_);
        // A second call resets the field again, so the halt is applied on each call, not only on
        // the first.
        mob.f_20900_ = 1;
        run(true, "c.", 2, 1, true);
        assertEquals(0, mob.f_20900_);
    }
}
