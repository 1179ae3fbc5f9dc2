// Stand-in for AzureLib's animation command, so the mod runs here. Its API:
//   AzCommand.create(String controllerName, String animationName).sendForEntity(Entity entity)
// plays the named animation on the named controller of the entity's animator (the one the entity
// renderer made for it, see AzEntityAnimator.get): the controller's current animation becomes that
// name, read from the animator's animation file for the entity, and is added to the controller's
// played list. An entity with no animator yet, or an animator without that controller, is left as it is.
package mod.azure.azurelib.animation;

import mod.azure.azurelib.animation.impl.AzEntityAnimator;

import net.minecraft.world.entity.Entity;

public record AzCommand(String controllerName, String animationName) {
    public static AzCommand create(String controllerName, String animationName) {
        return new AzCommand(controllerName, animationName);
    }

    public void sendForEntity(Entity entity) {
        AzEntityAnimator<?> animator = AzEntityAnimator.get(entity);
        if (animator != null) {
            animator.play(entity, controllerName, animationName);
        }
    }
}
