// Stand-in for Minecraft 1.20.1's BlockTags, so the mod runs here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only five block tags are declared here, while the real class has many more.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13036_ = create("trapdoors");
    public static final TagKey<Block> f_13039_ = create("fences");
    public static final TagKey<Block> f_13032_ = create("walls");
    public static final TagKey<Block> f_13076_ = create("fire");
    public static final TagKey<Block> f_144269_ = create("cauldrons");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
