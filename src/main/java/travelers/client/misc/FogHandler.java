/*
 * Tracks per-biome fog settings and eases the current fog factor and fog color toward those of the
 * biome at the local player's position. registerBiomeFog fills a static map; lerpFog reads the
 * player's biome, picks a target from the map or from the default color, and advances each value
 * one step with a damped spring. The getters expose the eased values. The setters change the
 * default color, which becomes the target whenever the player's biome has no registered data. All
 * state is static and shared, and the per-value spring velocities persist between lerpFog calls.
 */
package travelers.client.misc;

import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class FogHandler {
    /**
     * The first registration for a biome wins; later ones are rejected.
     */
    private static final HashMap<ResourceKey<Biome>, BiomeFogData> biomeFogData = new HashMap<>();
    private static float fogFactor = 1.0f;
    private static float r = 1.0f;
    private static float g = 1.0f;
    private static float b = 1.0f;

    /**
     * Default fog color, used as the color target in biomes without registered data.
     */
    private static float dR = 1.0f;
    private static float dG = 1.0f;
    private static float dB = 1.0f;

    /**
     * One-element arrays act as mutable velocity slots that smoothDamp updates in place, so
     * momentum carries over between calls.
     */
    private static final float[] fogVelocity = {0f};
    private static final float[] rVel = {0f};
    private static final float[] gVel = {0f};
    private static final float[] bVel = {0f};

    public static boolean registerBiomeFog(ResourceKey<Biome> biome, BiomeFogData data) {
        // A duplicate key leaves the earlier data in place and reports false.
        if(biomeFogData.containsKey(biome)) return false;

        biomeFogData.put(biome, data);
        return true;
    }

    public static void lerpFog() {
        //based on the player's biome, lerp fog factor to the biome's fog factor and the r g b to the biome's custom fog color

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel world = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        // With no level or player loaded, the eased values stay as they are.
        if (world == null || player == null) {
            return;
        }

        BlockPos pos = player.m_20097_();
        Holder<Biome> biome = world.m_204166_(pos);

        // Fog target used when the biome has no key or no registered data.
        float targetFogFactor = 1.01f;

        biomeFogData.forEach((biomeKey, data) -> biome.m_203565_(biomeKey));
        float defaultRenderRange = 16f;
        float renderDistance = (float)Minecraft.m_91087_().f_91066_.m_231984_().m_231551_();
        // Example: a render distance of 32 gives range 2, so a fogPercentage of 0.8 becomes a
        // target of 0.4; below 16 the percentage is used unchanged.
        float range = renderDistance / defaultRenderRange;
        //get data
        float targetR = dR;
        float targetG = dG;
        float targetB = dB;
        try {
            // An exception anywhere in this block is swallowed, and the targets keep whatever
            // values they had reached.
            ResourceKey<Biome> biomeKey = biome.m_203543_().orElse(null);
            if(biomeKey == null) {
                //do nothing
            }
            else {
                BiomeFogData data = biomeFogData.get(biomeKey);
                if(data == null) {
                    //do nothing
                } else {
                    if(range >= 1) {
                        targetFogFactor = data.fogPercentage() / range;
                    } else {
                        targetFogFactor = data.fogPercentage();
                    }
                    targetR = data.R();
                    targetG = data.G();
                    targetB = data.B();
                }
            }
        } catch (Exception ignored) {}

        // use a critically damped spring to lerp fog
        // this changes speed without needing time based constant values
        // also the critical damping is better handled for smooth lerping
        float dt = 1f / Math.max(1, Minecraft.m_91087_().m_260875_());
        // dt and both smooth times are divided by the same client value, clamped to at least 1, so
        // omega times dt stays fixed: 1/6 for fog and 0.2 for color. Each call therefore covers
        // the same share of the remaining gap whatever that value is.
        float smooth = 12f / Math.max(1, Minecraft.m_91087_().m_260875_());
        float smoothColor = 10f / Math.max(1, Minecraft.m_91087_().m_260875_());
        // The 999 max speed times a smooth time of at most 12 allows changes up to 11988, far
        // beyond the fog and color ranges these targets feed.
        fogFactor = smoothDamp(fogFactor, targetFogFactor, fogVelocity, smooth, 999f, dt);
        r = smoothDamp(r, targetR, rVel, smoothColor, 999f, dt);
        g = smoothDamp(g, targetG, gVel, smoothColor, 999f, dt);
        b = smoothDamp(b, targetB, bVel, smoothColor, 999f, dt);
    }

    /**
     * Moves current toward target as a critically damped spring and returns the new value, writing
     * the updated velocity back into velocity[0].
     */
    private static float smoothDamp(float current, float target, float[] velocity, float smoothTime, float maxSpeed, float deltaTime) {
        // Flooring smoothTime keeps the division for omega finite.
        smoothTime = Math.max(0.0001F, smoothTime);
        float omega = 2f / smoothTime;

        float x = omega * deltaTime;
        // A cubic polynomial in x that approximates e^-x, used as the per-step decay.
        float exp = 1f / (1f + x + 0.48f * x * x + 0.235f * x * x * x);
        float change = current - target;
        float originalTo = target;

        float maxChange = maxSpeed * smoothTime;
        // Limits how far from current the effective target may be, to maxSpeed times smoothTime.
        change = Math.max(-maxChange, Math.min(change, maxChange));
        target = current - change;

        float temp = (velocity[0] + omega * change) * deltaTime;
        velocity[0] = (velocity[0] - omega * temp) * exp;
        float output = target + (change + temp) * exp;

        // If the step carried the value past the original target, it snaps to the target and the
        // velocity is reset so it cannot oscillate back.
        if ((originalTo - current > 0.0F) == (output > originalTo)) {
            output = originalTo;
            velocity[0] = 0.0F;
        }

        return output;
    }

    public static float getFogFactor() {
        return fogFactor;
    }

    public static float getR() {
        return r;
    }

    public static float getG() {
        return g;
    }

    public static float getB() {
        return b;
    }

    public static float getDR() {
        return dR;
    }

    public static float getDG() {
        return dG;
    }

    public static float getDB() {
        return dB;
    }

    /**
     * Takes effect on the next lerpFog call made while the player is in a biome without registered
     * data.
     */
    public static void setDR(float dR) {
        FogHandler.dR = dR;
    }

    public static void setDG(float dG) {
        FogHandler.dG = dG;
    }

    public static void setDB(float dB) {
        FogHandler.dB = dB;
    }


}
