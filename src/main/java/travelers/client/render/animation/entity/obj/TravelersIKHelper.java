/*
 * Applies leg heights from biped and quadruped leg solvers to bone states. It steps body pitch,
 * roll and height, and each thigh's vertical offset, with the frame-rate factor t = min(1, 2.4 /
 * fps). Foot heights come from each leg's getHeight(delta) and are divided by the entity's m_6134_
 * value. Both articulate methods do nothing while physics is disabled on the data. getKneeAngle
 * and getHipAngle are law-of-cosines helpers, and resetArticulation steps offsetY and all three
 * angles toward zero.
 */
package travelers.client.render.animation.entity.obj;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersIKHelper {

    private static void resetArticulation(TravelersBoneState... bones) {
        // Only offsetY among the offsets is reset; offsetX and offsetZ are left as they are.
        float t = 2.4f / Math.max(1, Minecraft.m_91087_().m_260875_());
        t = Math.min(1f, t);
        for (TravelersBoneState bone : bones) {
            bone.offsetY = Mth.m_14179_(t, bone.offsetY, 0);
            bone.angleX = Mth.m_14179_(t, bone.angleX, 0);
            bone.angleY = Mth.m_14179_(t, bone.angleY, 0);
            bone.angleZ = Mth.m_14179_(t, bone.angleZ, 0);
        }
    }

    public static void articulateBiped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersBipedLegSolver legs,
                                       TravelersBoneState body,
                                       TravelersBoneState leftThigh, TravelersBoneState leftCalf,
                                       TravelersBoneState rightThigh, TravelersBoneState rightCalf,
                                       float thighLength, float calfLength, float delta) {

        // Returning early leaves every bone at its last values, so disabling physics holds the
        // current pose.
        if (!animData.physicsEnabled) return;

        float sc = getScale(entity);
        float heightLeft = legs.left.getHeight(delta);
        float heightRight = legs.right.getHeight(delta);
        float avg = (heightLeft + heightRight) / 2f;
        float t = 2.4f / Math.max(1, Minecraft.m_91087_().m_260875_());
        t = Math.min(1f, t);
        // Body height follows the average foot height times 5, divided by scale: feet at 0.2 and
        // 0.4 on scale 1 give 1.5.
        float offset = 5f / sc * avg;

        float roll = (heightRight - heightLeft) * 0.05f;
        // Roll is the right-minus-left difference and tilt the sum, each times 0.05; heights 0.2
        // and 0.4 give roll 0.01 and tilt 0.03, both applied negated to the body.
        float tilt = (heightLeft + heightRight) * 0.05f;

        body.angleX = Mth.m_14179_(t, body.angleX, -tilt);
        body.angleZ = Mth.m_14179_(t, body.angleZ, -roll);
        body.offsetY = Mth.m_14179_(t, body.offsetY, offset);

        // Each leg is solved from its own foot height, not the average.
        solveIKLeg(sc, heightLeft, leftThigh, leftCalf, thighLength, calfLength);
        solveIKLeg(sc, heightRight, rightThigh, rightCalf, thighLength, calfLength);
    }

    public static void articulateQuadruped(TravelersAnimationData animData, SmartAnimalBase entity, TravelersQuadrupedLegSolver legs,
                                           TravelersBoneState body, TravelersBoneState neck,
                                           TravelersBoneState backLeftThigh, TravelersBoneState backLeftCalf,
                                           TravelersBoneState backRightThigh, TravelersBoneState backRightCalf,
                                           TravelersBoneState frontLeftThigh, TravelersBoneState frontLeftCalf,
                                           TravelersBoneState frontRightThigh, TravelersBoneState frontRightCalf,
                                           float thighLength, float calfLength, float delta) {
        if (!animData.physicsEnabled) return;
        float t = 2.4f / Math.max(1, Minecraft.m_91087_().m_260875_());
        t = Math.min(1f, t);
        float sc = getScale(entity);

        float bl = legs.backLeft.getHeight(delta);
        float br = legs.backRight.getHeight(delta);
        float fl = legs.frontLeft.getHeight(delta);
        float fr = legs.frontRight.getHeight(delta);

        float backAvg = (bl + br) / 2f;
        float frontAvg = (fl + fr) / 2f;
        float totalAvg = (backAvg + frontAvg) / 2f;

        // The distance along the forward axis between the back pair's average and the front pair's
        // average serves as body length for the pitch below.
        float bodyLength = Math.abs(avg(legs.backLeft.forward, legs.backRight.forward) -
                avg(legs.frontLeft.forward, legs.frontRight.forward));

        // Equal back and front heights give atan2(length, 0) − π/2 = 0 for a positive length.
        // Length 1, scale 1, back 0.5 and front 0 give atan2(1, 0.5) − π/2 ≈ 1.107 − 1.571 =
        // −0.464. If both length and height difference are zero, atan2 returns 0 and tilt becomes
        // −π/2.
        float tilt = (float) (Math.atan2(bodyLength * sc, backAvg - frontAvg) - Math.PI / 2f);

        float leftAvg = (bl + fl) / 2f;
        float rightAvg = (br + fr) / 2f;
        // Quadruped roll uses 0.1 per unit of right-minus-left difference, twice the biped factor,
        // and body height below uses 3 instead of 5.
        float roll = (rightAvg - leftAvg) * 0.1f;

        body.offsetY = Mth.m_14179_(t, body.offsetY, 3f / sc * totalAvg);
        body.angleX = Mth.m_14179_(t, body.angleX, -tilt * 0.25f);
        body.angleZ = Mth.m_14179_(t, body.angleZ, -roll);

        // The neck takes 0.15 of the tilt with the opposite sign from the body's 0.25, and a
        // quarter of the body's roll.
        neck.angleX = Mth.m_14179_(t, neck.angleX, tilt * 0.15f);
        neck.angleZ = Mth.m_14179_(t, neck.angleZ, -roll * 0.25f);

        solveIKLeg(sc, bl, backLeftThigh, backLeftCalf, thighLength, calfLength);
        solveIKLeg(sc, br, backRightThigh, backRightCalf, thighLength, calfLength);
        solveIKLeg(sc, fl, frontLeftThigh, frontLeftCalf, thighLength, calfLength);
        solveIKLeg(sc, fr, frontRightThigh, frontRightCalf, thighLength, calfLength);
    }

    private static void solveIKLeg(float sc, float footHeight, TravelersBoneState thigh, TravelersBoneState calf,
                                   float thighLen, float calfLen) {
        // Foot height is multiplied by 16 and divided by scale, then capped at thighLen + calfLen:
        // height 0.5 at scale 1 gives 8, limited to the total leg length.
        float targetY = footHeight * 16f / sc;
        float totalLen = thighLen + calfLen;
        float t = 2.4f / Math.max(1, Minecraft.m_91087_().m_260875_());
        t = Math.min(1f, t);
        // Only thigh.offsetY is written; the calf's values are not changed here.
        thigh.offsetY = Mth.m_14179_(t, thigh.offsetY, Math.min(targetY, totalLen));
    }

    private static float avg(float a, float b) {
        return (a + b) / 2f;
    }

    private static float getScale(SmartAnimalBase entity) {
        return entity.m_6134_();
    }

    public static float getKneeAngle(float thigh, float calf, float targetDist) {
        // The cosine is clamped to [−1, 1], so an unreachable distance gives 0 or π instead of
        // NaN; thigh 1, calf 1 and distance 1 give cos 0.5, about 1.047 rad.
        float cosKnee = clamp((thigh * thigh + calf * calf - targetDist * targetDist) / (2f * thigh * calf), -1f, 1f);
        return (float) Math.acos(cosKnee);
    }

    public static float getHipAngle(float thigh, float calf, float targetDist) {
        // Thigh 1, calf 1 and distance 1 also give about 1.047 rad; distance 2 gives cos 1 and an
        // angle of 0, a fully straight leg.
        float cosHip = clamp((thigh * thigh + targetDist * targetDist - calf * calf) / (2f * thigh * targetDist), -1f, 1f);
        return (float) Math.acos(cosHip);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
