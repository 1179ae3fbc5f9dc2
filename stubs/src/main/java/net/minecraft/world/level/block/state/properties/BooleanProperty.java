// Stand-in for Minecraft 1.20.1's BooleanProperty, so the mod runs here.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) {
        super(name);
    }
}
