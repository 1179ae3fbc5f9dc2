// Stand-in for Forge 47's EntityRenderersEvent, so the mod runs here.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    // Plain getters give what was registered, by type.
    @SuppressWarnings("rawtypes")
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider> blockEntityRenderers = new LinkedHashMap<>();

        public void registerEntityRenderer(EntityType<?> type, EntityRendererProvider provider) {
            entityRenderers.put(type, provider);
        }

        public void registerBlockEntityRenderer(BlockEntityType<?> type, BlockEntityRendererProvider provider) {
            blockEntityRenderers.put(type, provider);
        }

        /**
         * The Forge event has no such getters; it hands each registration to the game's renderer
         * registries, which this stub keeps in its own maps.
         */
        public Map<EntityType<?>, EntityRendererProvider> getEntityRenderers() {
            return entityRenderers;
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider> getBlockEntityRenderers() {
            return blockEntityRenderers;
        }
    }
}
