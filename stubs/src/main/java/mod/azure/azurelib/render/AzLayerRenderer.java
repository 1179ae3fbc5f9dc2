// Stand-in for AzureLib's AzLayerRenderer, so the mod runs here. The stand-in's renderer config takes
// no render layers (the mod adds none), so there is nothing to apply for a bone.
package mod.azure.azurelib.render;

import mod.azure.azurelib.model.AzBone;

public class AzLayerRenderer<K, T> {
    public void applyRenderLayersForBone(AzRendererPipelineContext<K, T> context, AzBone bone) {
    }
}
