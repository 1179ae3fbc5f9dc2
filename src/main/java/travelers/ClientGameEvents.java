/*
 * Client-side Forge handlers that drive camera shake, fog and a UUID-to-entity cache. At the end
 * of each client tick, every shake instance counts down and expired ones are dropped, and the
 * cache is brought in line with the entities the client level currently lists. The viewport
 * handlers read the surviving shakes to jitter yaw, pitch and field of view, and read FogHandler's
 * factor to shrink fog distances and override fog colour. The shake list and fog state are static
 * and shared between the tick handler and the render handlers.
 */
package travelers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import travelers.client.TravelersClient;
import travelers.client.misc.CameraShakeHandler;
import travelers.client.misc.FogHandler;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.entity.SmartAnimalBase;

@Mod.EventBusSubscriber(modid = "travelerslib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist
		.CLIENT)
public class ClientGameEvents {

    @SubscribeEvent
    public static void clientTickEvent(TickEvent.ClientTickEvent event) {
        // Only the END phase does work, so each shake loses exactly one tick per client tick.
        if (event.phase == TickEvent.Phase.START) {
            return;
        }
        // Removing through the iterator allows removal during iteration; an instance starting at 3
        // ticks goes to 2 and then 1, and is removed on the third tick, when it reaches 0.
        Iterator<CameraShakeHandler.ShakeInstance> it = CameraShakeHandler.shakes.iterator();
        while (it.hasNext()) {
            CameraShakeHandler.ShakeInstance s = it.next();
            s.ticks--;
            if (s.ticks <= 0) it.remove();
        }

        TravelersClient.clientTicks++;
        final Minecraft mc = Minecraft.m_91087_();
        // With no level loaded, the cache is emptied so no entities from a previous world remain,
        // and the fog lerp is skipped.
        if (mc.f_91073_ == null) {
            TravelersClient.getUuidEntityMap().clear();
            return;
        }
        // A snapshot of this tick's entities, used both to add new UUIDs and to prune stale
        // entries below.
        Set<Entity> loadedThisTick = new HashSet<>();
        for (Entity e : mc.f_91073_.m_104735_()) {
            loadedThisTick.add(e);
        }
        for (Entity entity : loadedThisTick) {
            // An existing entry is never replaced, so a UUID keeps the first entity object stored
            // for it.
            if (!TravelersClient.getUuidEntityMap().containsKey(entity.m_20148_())) {
                TravelersClient.getUuidEntityMap().put(entity.m_20148_(), entity);
            }
        }
        FogHandler.lerpFog();
		// Pruning after the add pass keeps an entry only while its stored entity object is among
		// this tick's entities.
		TravelersClient.getUuidEntityMap().entrySet().removeIf(
				uuidEntityEntry -> !loadedThisTick.contains(uuidEntityEntry.getValue()));
    }

	/**
	 * HIGHEST priority with receiveCanceled means this still runs when another listener has
	 * cancelled the leave event.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void entityLeaveEvent(final EntityLeaveLevelEvent event) {
		// Returns early unless the level's f_46443_ flag is set, so animator cleanup is limited to
		// those levels.
		if (!event.getLevel().f_46443_) {
			return;
		}
        // Only SmartAnimalBase entities are looked up in the animation map, and a missing animator
        // is skipped.
        if (event.getEntity() instanceof SmartAnimalBase animal) {
            final TravelersClientAnimator animator = TravelersAnimationMap.get(animal);
            if (animator != null) {
				animator.remove(animal);
			}
		}
	}

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (CameraShakeHandler.shakes.isEmpty()) return;

        // The strongest qualifying shake wins, and strengths are not summed; if every instance is
        // skipped, the offset is zero.
        float maxStrength = 0;
        for (CameraShakeHandler.ShakeInstance s : CameraShakeHandler.shakes) {
            // Ground check if desired
            if (s.checkForGround && !event.getCamera().m_90592_().m_20096_()) continue;
            if (s.strength > maxStrength) maxStrength = s.strength;
        }

        // Math.random() - 0.5 lies in [-0.5, 0.5), so a strength of 4 moves yaw and pitch
        // independently by up to about ±2.
        float totalYaw = (float)((Math.random() - 0.5f) * maxStrength);
        float totalPitch = (float)((Math.random() - 0.5f) * maxStrength);

        event.setYaw(event.getYaw() + totalYaw);
        event.setPitch(event.getPitch() + totalPitch);
    }

    @SubscribeEvent
    public static void fogDistance(final ViewportEvent.RenderFog event) {
        float fog = FogHandler.getFogFactor();
        // Forge applies modified plane distances only when this event is cancelled, so leaving it
        // uncancelled keeps the vanilla fog.
        if (fog > 1.0) {
            event.setCanceled(false);
            return;
        }

        // Near scales with the square of the factor and far scales linearly, with floors of 0.1
        // and 4; for a factor of 0.5, near 10 and far 200, the result is 2.5 and 100.
        final float near = Math.max(0.1f, fog * fog * event.getNearPlaneDistance() );
        final float far = Math.max(4f, fog * event.getFarPlaneDistance() );

        event.setNearPlaneDistance(near);
        event.setFarPlaneDistance(far);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void fogColor(final ViewportEvent.ComputeFogColor event) {
        float fog = FogHandler.getFogFactor();
        // The vanilla colour is stored before the threshold check, so FogHandler has the current
        // default colour even when no override is applied.
        FogHandler.setDB(event.getBlue());
        FogHandler.setDG(event.getGreen());
        FogHandler.setDR(event.getRed());

        if (fog >= 1.0f) {
            return;
        }

        event.setRed(FogHandler.getR());
        event.setGreen(FogHandler.getG());
        event.setBlue(FogHandler.getB());
    }

    @SubscribeEvent
    public static void onCameraFov(ViewportEvent.ComputeFov event) {
        if (CameraShakeHandler.shakes.isEmpty()) return;

        float maxStrength = 0;
        for (CameraShakeHandler.ShakeInstance s : CameraShakeHandler.shakes) {
            // Ground check if desired
            if (s.checkForGround && !event.getCamera().m_90592_().m_20096_()) continue;
            if (s.strength > maxStrength) maxStrength = s.strength;
        }

        // Doubling the strength makes the FOV range ±maxStrength, so a strength of 4 shifts FOV by
        // up to about ±4.
        float totalFov = (float)((Math.random() - 0.5f) * (maxStrength + maxStrength));

        event.setFOV(event.getFOV() + totalFov);
    }
}
