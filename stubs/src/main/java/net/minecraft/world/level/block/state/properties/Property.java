// Stand-in for Minecraft 1.20.1's Property, so the mod runs here.
package net.minecraft.world.level.block.state.properties;

// A named block-state property; compared by identity.
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
