/*
 * Routes client renderer registrations by platform name. On Fabric each entity or block-entity
 * renderer is handed at once to the loaded client service. On any other platform it is kept in a
 * static map keyed by the type supplier, and a second registration for the same supplier is
 * ignored.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientPlatformHelper {

    /**
     * Keys are supplier objects, compared by the supplier's own equality rather than by the
     * EntityType it yields.
     */
    public static final HashMap<Supplier<EntityType<? extends Entity>>, EntityRendererProvider> entityRenderFactory = new HashMap<>();
    public static final HashMap<Supplier<BlockEntityType<? extends BlockEntity>>, BlockEntityRendererProvider> blockEntityFactory = new HashMap<>();

    public static void registerEntityRenders(Supplier<EntityType<? extends Entity>> entityType, EntityRendererProvider entityRendererFactory) {
        if (PlatformHelper.properties.getPlatformName().equalsIgnoreCase("fabric")) {
            PlatformHelper.clientProperties.registerEntityRender(entityType, entityRendererFactory);
        } else {
            ClientPlatformHelper.entityRenderFactory.putIfAbsent(entityType, entityRendererFactory);
        }
    }

    public static void registerBlockEntityRenders(Supplier<BlockEntityType<?>> entityType, BlockEntityRendererProvider entityRendererFactory) {
        if (PlatformHelper.properties.getPlatformName().equalsIgnoreCase("fabric")) {
            // The double cast through Supplier<?> turns the caller's wildcard supplier into the
            // bounded type the service and map expect; it has no runtime effect.
            PlatformHelper.clientProperties.registerBlockEntityRender((Supplier<BlockEntityType<? extends BlockEntity>>)(Supplier<?>)entityType, entityRendererFactory);
        } else {
            ClientPlatformHelper.blockEntityFactory.putIfAbsent((Supplier<BlockEntityType<? extends BlockEntity>>)(Supplier<?>)entityType, entityRendererFactory);
        }
    }
}
