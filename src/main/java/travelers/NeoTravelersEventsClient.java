/*
 * Client mod-bus handler that, at renderer registration, initialises the client and then registers
 * every entity and block-entity renderer factory stored in ClientPlatformHelper. Each type
 * supplier is resolved only at this point. A null type or a thrown error is logged and that entry
 * is skipped, so the remaining entries are still registered.
 */
package travelers;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import travelers.client.TravelersClient;
import travelers.util.helper.ClientPlatformHelper;

@Mod.EventBusSubscriber(modid = "travelerslib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NeoTravelersEventsClient {
    private static final Logger LOGGER = TravelersConstants.LOGGER;

    /**
     * HIGHEST priority with receiveCanceled keeps renderer registration running even if another
     * listener cancels the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void registerEntityRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        TravelersClient.init();

        ClientPlatformHelper.entityRenderFactory.forEach((entityTypeSupplier, provider) -> {
            try {
                final EntityType<?> type = entityTypeSupplier.get();
                if (type == null) {
                    LOGGER.error("EntityType supplier returned null!");
                    // This return only leaves the lambda, so the loop moves on to the next map
                    // entry.
                    return;
                }
                event.registerEntityRenderer(type, provider);
            } catch (Throwable t) {
                LOGGER.error("Failed to register entity renderer", t);
            }
        });
        ClientPlatformHelper.blockEntityFactory.forEach((blockEntityTypeSupplier, provider) -> {
            try {
                final BlockEntityType<?> type = blockEntityTypeSupplier.get();
                if (type == null) {
                    LOGGER.error("BlockEntityType supplier returned null!");
                    return;
                }
                event.registerBlockEntityRenderer(type, provider);
            } catch (Throwable t) {
                LOGGER.error("Failed to register block-entity renderer", t);
            }
        });
    }
}
