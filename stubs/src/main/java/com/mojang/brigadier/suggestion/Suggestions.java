// Stand-in for Brigadier's Suggestions, so the mod runs here.
// Plain member: texts() lists the suggested strings in the order given.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) {
        this.texts = List.copyOf(texts);
    }

    public List<String> texts() {
        return texts;
    }
}
