// Stand-in for Minecraft 1.20.1's Component, so the mod runs here.
package net.minecraft.network.chat;

public interface Component {
    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    // translatable: its text comes from assets/<ns>/lang/en_us.json on the class path.
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    String getString();
}
