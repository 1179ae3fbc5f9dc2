// Stand-in for AzureLib's AzEntityModelRenderer, so the mod runs here: the model renderer for
// entities (keyed by UUID), made by an entity pipeline.
package mod.azure.azurelib.render.entity;

import java.util.UUID;

import mod.azure.azurelib.render.AzLayerRenderer;
import mod.azure.azurelib.render.AzModelRenderer;

import net.minecraft.world.entity.Entity;

public abstract class AzEntityModelRenderer<T extends Entity> extends AzModelRenderer<UUID, T> {
    protected AzEntityModelRenderer(AzEntityRendererPipeline<T> entityRendererPipeline, AzLayerRenderer<UUID, T> layerRenderer) {
        super(layerRenderer);
    }
}
