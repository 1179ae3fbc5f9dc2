/*
 * Mod-bus handlers for registration and setup. registerAttributes supplies attributes for every
 * registered animal's entity type, and onRegister feeds pending PlatformHelper.registryMap entries
 * into whichever registry the event is for. commonSetup registers network packets on the main
 * thread, and loadComplete empties the pending map once loading finishes, so later registry events
 * find nothing to add.
 */
package travelers;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.RegisterEvent;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.util.helper.PlatformHelper;

@Mod.EventBusSubscriber(modid = "travelerslib", bus = Mod.EventBusSubscriber.Bus.MOD)
public class NeoTravelersEvents {

    @SubscribeEvent(receiveCanceled = true, priority = EventPriority.HIGHEST)
    public static void registerAttributes(final EntityAttributeCreationEvent e) {
        for (final Set<TravelersAnimal<?>> animals : TravelersAnimalRegistry.getANIMALS().values()) {
            for (final TravelersAnimal<?> animal : animals) {
                // The raw EntityType cast lets the wildcard-typed entity type pass the generic
                // bound of put.
                e.put((EntityType) animal.getEntityType().get(), animal.createAnimalAttributes().m_22265_());
            }
        }
    }

    @SubscribeEvent(receiveCanceled = true, priority = EventPriority.HIGHEST)
    public static void loadComplete(final FMLLoadCompleteEvent event) {
        // Deferred with enqueueWork, so the map is cleared on the main thread after load
        // completes.
        event.enqueueWork(PlatformHelper.registryMap::clear);
    }

    @SubscribeEvent
    public static void commonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(NeoPackets::registerPackets);
    }

    @SubscribeEvent
    public static void onRegister(final RegisterEvent event) {
        final ResourceKey<? extends Registry<?>> key = event.getRegistryKey();
        // Iterates a copy, so suppliers that add to registryMap while the loop runs do not disturb
        // it.
        final var snapshot = new ArrayList<>(PlatformHelper.registryMap);
        for (final var obj : snapshot) {
            final var objKey = obj.registry().m_123023_();
            if (!objKey.equals(key))
                continue;

            try {
                // For the Registries.f_256913_ event, every pending supplier keyed to
                // Registries.f_256747_ is invoked first, once for each matching entry in the loop.
                if (key.equals(Registries.f_256913_)) {
                    PlatformHelper.registryMap.stream()
                            .filter(o -> o.registry().m_123023_().equals(Registries.f_256747_))
                            .forEach(o -> o.supplier().get());
                }

                event.register(objKey, obj.location(), obj.supplier());
            } catch (final Throwable t) {
                TravelersConstants.LOGGER.error("Error registering {}", obj.location(), t);
            }
        }
    }
}
