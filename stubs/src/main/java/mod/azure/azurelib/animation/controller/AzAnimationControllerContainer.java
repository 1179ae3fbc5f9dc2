// Stand-in for AzureLib's AzAnimationControllerContainer, so the mod runs here: an animator's
// controllers by name, in the order added (a later one with the same name replaces the earlier).
package mod.azure.azurelib.animation.controller;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class AzAnimationControllerContainer<T extends Entity> {
    private final Map<String, AzAnimationController<T>> controllers = new LinkedHashMap<>();

    public void add(AzAnimationController<T> controller) {
        controllers.put(controller.name(), controller);
    }

    public AzAnimationController<T> get(String name) {
        return controllers.get(name);
    }
}
