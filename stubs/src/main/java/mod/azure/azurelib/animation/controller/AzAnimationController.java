// Stand-in for AzureLib's AzAnimationController, so the mod runs here: a named animation channel with
// its settings and the animation it plays. Plain getters read it back; getPlayedAnimations() lists
// every animation played on it, in order, one entry per command.
package mod.azure.azurelib.animation.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class AzAnimationController<T extends Entity> {
    private final String name;
    private final double transitionLength;
    private final double animationSpeed;
    private final double startTickOffset;
    private final List<String> played = new ArrayList<>();
    private String currentAnimation;
    private ResourceLocation animationFile;

    AzAnimationController(String name, double transitionLength, double animationSpeed, double startTickOffset) {
        this.name = name;
        this.transitionLength = transitionLength;
        this.animationSpeed = animationSpeed;
        this.startTickOffset = startTickOffset;
    }

    public void play(String animationName, ResourceLocation animationFile) {
        this.currentAnimation = animationName;
        this.animationFile = animationFile;
        played.add(animationName);
    }

    public String name() {
        return name;
    }

    public double transitionLength() {
        return transitionLength;
    }

    public double animationSpeed() {
        return animationSpeed;
    }

    public double startTickOffset() {
        return startTickOffset;
    }

    public String getCurrentAnimation() {
        return currentAnimation;
    }

    public ResourceLocation getAnimationFile() {
        return animationFile;
    }

    public List<String> getPlayedAnimations() {
        return Collections.unmodifiableList(played);
    }
}
