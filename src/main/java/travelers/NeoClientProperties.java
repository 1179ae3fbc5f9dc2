/*
 * Client properties for this platform, in which both renderer-registration methods only log an
 * error and register nothing. Callers passing an entity or block-entity renderer factory here get
 * no renderer, and the supplier and provider are never used.
 */
package travelers;

import com.google.common.base.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import travelers.util.helper.obj.IClientProperties;

public class NeoClientProperties implements IClientProperties {
    @Override
    public void registerEntityRender(Supplier<EntityType<? extends Entity>> entityType, EntityRendererProvider entityRendererFactory) {
        // No supplier is read and nothing is stored, so the provider is simply dropped.
        TravelersConstants.LOGGER.error("Don't use the register method for NeoForge");
    }
    @Override
    public void registerBlockEntityRender(Supplier<BlockEntityType<? extends BlockEntity>> entityType, BlockEntityRendererProvider entityRendererFactory) {
        TravelersConstants.LOGGER.error("Don't use the register method for NeoForge");
    }
}
