// Stand-in for Minecraft 1.20.1's BlockEntityRendererProvider, so the mod runs here. The mod only
// passes these along, so the type carries no members.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
}
