// Stand-in for Minecraft 1.20.1's RenderType, so the mod runs here: only a name and an optional
// texture, equal by both, so the same kind of drawing lands in the same recorded buffer.
// debugFilledBox() and text(seeThrough) are plain names used by DebugRenderer's helpers.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_269399_(double lineWidth) {
        return new RenderType("debug_line_strip(" + lineWidth + ")", null);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType debugFilledBox() {
        return new RenderType("debug_filled_box", null);
    }

    public static RenderType text(boolean seeThrough) {
        return new RenderType(seeThrough ? "text_see_through" : "text", null);
    }

    public String name() {
        return name;
    }

    // Null for the types that draw without a texture.
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
