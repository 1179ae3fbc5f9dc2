/*
 * Client-side service contract loaded by PlatformHelper. ClientPlatformHelper calls it only when
 * the platform name is fabric, passing each type as a supplier together with its renderer
 * provider.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public interface IClientProperties {
    void registerEntityRender(Supplier<EntityType<? extends Entity>> entityType, EntityRendererProvider entityRendererFactory);
    void registerBlockEntityRender(Supplier<BlockEntityType<? extends BlockEntity>> entityType, BlockEntityRendererProvider entityRendererFactory);
}
