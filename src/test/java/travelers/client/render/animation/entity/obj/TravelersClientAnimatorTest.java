/*
 * Exercises TravelersClientAnimator's shared bone helpers on a client-side mob from
 * TravelersAnimationMapTest, with updateModel stubbed out. faceTarget is checked for how the
 * values set on mob.f_20885_ and through m_146926_ are split across a neck and head chain, and for
 * the effect of its second float. It is also checked for the canFace flag held in boneOffsetCache
 * under the mob's m_20149_() key. The chain helpers are checked against cosine values at fixed
 * f_19797_ counts, and each one writes its own angle axis on bone states fetched through
 * updateAnimationOnBone.
 */
package travelers.client.render.animation.entity.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import travelers.TestHost;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMapTest;
import travelers.server.animal.entity.SmartAnimalBase;

@ExtendWith(TestHost.OneFps.class)
class TravelersClientAnimatorTest {
    /**
     * The empty updateModel lets the animator be instantiated, so only the inherited helpers run
     * here.
     */
    private final TravelersClientAnimator animator = new TravelersClientAnimator() {
        @Override
        public void updateModel(SmartAnimalBase animatable, float partialTick, TravelersAnimationData animData) {
        }
    };

    @Test
    void faceTargetSharesTheHeadTurnAlongTheBonesWithinTheLimits() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        mob.f_20885_ = 30;
        mob.m_146926_(60);
        TravelersBoneState neck = new TravelersBoneState(), head = new TravelersBoneState();
        animator.faceTarget(mob, 1f, 1f, List.of(neck, head));
        float deg = (float) Math.PI / 180;
        assertEquals(-15 * deg, neck.angleY, 1e-5);
        assertEquals(-30 * deg, head.angleY, 1e-5);
        assertEquals(-30 * deg, neck.angleX, 1e-5);
        assertEquals(-45 * deg, head.angleX, 1e-5);

        // With 2f as the second float, the neck's yaw halves from -15 to -7.5 degrees, and the
        // head's yaw becomes -15 degrees, which is what angleYo holds after the next call.
        animator.faceTarget(mob, 1f, 2f, List.of(neck, head));
        assertEquals(-7.5f * deg, neck.angleY, 1e-5);

        // With canFace cleared, the head yaw drops to 0 and its previous value moves into angleYo.
        animator.boneOffsetCache.get(mob.m_20149_()).canFace = false;
        animator.faceTarget(mob, 1f, 1f, List.of(neck, head));
        assertEquals(0f, head.angleY, 1e-6);
        assertEquals(-15 * deg, head.angleYo, 1e-5);
    }

    @Test
    void chainsWaveSwingAndFlapOnTheirOwnAxes() {
        SmartAnimalBase mob = TravelersAnimationMapTest.clientMob();
        mob.f_19797_ = 2;
        List<String> tail = List.of("tail1", "tail2");
        float half = (float) Math.PI / 2;
        // With f_19797_ at 2 and a step of π/2, the expected values equal cos(π) = -1 for tail1
        // and cos(5π/4) ≈ -0.70711 for tail2, a π/4 lag along the chain; wave writes angleX, swing
        // writes angleY and flap writes angleZ.
        animator.chainWave(mob, tail, half, 2, 1, 0, 0.5f);
        animator.chainSwing(mob, tail, half, 2, 1, 0, 0.5f);
        // one tick later: cos(3 pi / 2) and cos(3 pi / 2 + pi / 4) for the second bone
        animator.chainFlap(mob, tail, half, 2, 1, 1, 0.5f);
        // These are the states the chain calls wrote, and the later checks on first show that the
        // same object is updated in place.
        TravelersBoneState first = animator.updateAnimationOnBone(mob, "tail1");
        TravelersBoneState second = animator.updateAnimationOnBone(mob, "tail2");
        assertEquals(-1f, first.angleX, 1e-5);
        assertEquals(-0.70711f, second.angleX, 1e-5);
        assertEquals(-1f, first.angleY, 1e-5);
        assertEquals(-0.70711f, second.angleY, 1e-5);
        assertEquals(0f, first.angleZ, 1e-5);
        assertEquals(0.70711f, second.angleZ, 1e-5);

        // At tick 3 the wave gives cos(3π/2) = 0, and the -1 from tick 2 is kept in angleXo.
        mob.f_19797_ = 3;
        animator.chainWave(mob, tail, half, 2, 1, 0, 0.5f);
        assertEquals(-1f, first.angleXo, 1e-5);
        assertEquals(0f, first.angleX, 1e-5);
    }
}
