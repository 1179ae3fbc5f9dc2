// Stand-in for Minecraft 1.20.1's Options, so the mod runs here. Render distance starts at 12 chunks.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }
}
