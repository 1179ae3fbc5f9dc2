// Stand-in for Minecraft 1.20.1's EntityRendererProvider, so the mod runs here. The Context carries
// nothing the mod reads: `new EntityRendererProvider.Context()`.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
    }
}
