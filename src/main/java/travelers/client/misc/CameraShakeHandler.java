/*
 * Queues camera shakes on the client, scaled by the config's intensity and by the player's
 * distance from the shake origin. startShake does nothing unless azurelib is loaded. When screen
 * shake is turned off in the config, it clears every queued shake instead of adding one. Each
 * ShakeInstance only carries a strength, a remaining tick count and a ground-check flag; this
 * class only appends to or clears the shared list.
 */
package travelers.client.misc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import travelers.util.TravelersAzure;
import travelers.util.helper.PlatformHelper;

public class CameraShakeHandler {
    /**
     * Pending shakes shared across callers; startShake appends to it and clears it when shaking is
     * disabled.
     */
    public static final List<ShakeInstance> shakes = new ArrayList<>();

    public static void startShake(boolean groundCheck, float strength, float maxDistance, int ticks, Vector3f origin) {
        if (PlatformHelper.properties.isModLoaded("azurelib")) {
            if(!TravelersAzure.config.screenShake) {
                shakes.clear();
                return;
            }

            strength *= (float)TravelersAzure.config.screenShakeIntensity;
            //get player
            double distance = 0;
            if (Minecraft.m_91087_().f_91074_ != null) {
                //distance from the player to the shake origin
                distance = Minecraft.m_91087_().f_91074_.m_20182_().m_82554_(new Vec3(origin.x, origin.y, origin.z));
            }
            //clamp distance to the max range, then normalize it to 0..1
            distance = Mth.m_14008_(distance, 0, maxDistance);
            // Example: maxDistance 20 and the player 10 away gives factor 0.5, so falloff is 0.75;
            // 40 ticks become 30 and strength is scaled by 0.75.
            float distanceFactor = (float) (distance / maxDistance);
            //use a quadratic falloff for the strength
            float falloff = 1.0f - distanceFactor * distanceFactor;
            // At or beyond maxDistance the falloff is 0, so ticks floor at 1 but strength becomes
            // 0 and the shake is not queued.
            int ticksNew = Math.max(1, (int) (ticks * falloff));
            float strengthNew = strength * falloff;

            // Shakes with zero or negative strength after scaling are dropped.
            if(strengthNew > 0 && ticksNew > 0)
                shakes.add(new ShakeInstance(strengthNew, ticksNew, groundCheck));
        }
    }

    public static class ShakeInstance {
        public float strength;
        public int ticks;
        public boolean checkForGround;

        ShakeInstance(float strength, int ticks, boolean checkForGround) {
            this.strength = strength;
            this.ticks = ticks;
            this.checkForGround = checkForGround;
        }
    }
}
