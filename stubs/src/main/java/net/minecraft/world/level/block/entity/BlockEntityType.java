// Stand-in for Minecraft 1.20.1's BlockEntityType, so the mod runs here.
package net.minecraft.world.level.block.entity;

// Only used as a key for block entity renderers here.
public class BlockEntityType<T extends BlockEntity> {
}
