package travelers.server.animal.obj.animation;

import mod.azure.azurelib.animation.AzCommand;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * An AzureLib animation paired with how many ticks TravelersAnimalAnimationModule plays it for.
 */
public class TravelersAnimationWrapper {
    private final Animation animation;
    private final int tickDuration;

    public TravelersAnimationWrapper(String controllerName, String animationName, int tickDuration) {
        this.animation = new Animation(controllerName, animationName);
        this.tickDuration = tickDuration;
    }

    public Animation getAnimation() {
        return animation;
    }

    public int getTickDuration() {
        return tickDuration;
    }

    /**
     * Names an animation and the controller of the entity's animator that plays it.
     */
    public static class Animation {
        private final String controllerName;
        private final String name;

        private Animation(String controllerName, String name) {
            this.controllerName = controllerName;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendForEntity(SmartAnimalBase entity) {
            AzCommand.create(this.controllerName, this.name).sendForEntity(entity);
        }
    }
}
