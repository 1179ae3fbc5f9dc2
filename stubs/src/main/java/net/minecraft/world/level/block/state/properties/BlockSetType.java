// Stand-in for Minecraft 1.20.1's BlockSetType, so the mod runs here.
package net.minecraft.world.level.block.state.properties;

// f_278463_: canOpenByHand.
public record BlockSetType(String name, boolean f_278463_) {
    public static final BlockSetType OAK = new BlockSetType("oak", true);
    public static final BlockSetType IRON = new BlockSetType("iron", false);
}
