// Stand-in for Brigadier's StringArgumentType, so the mod runs here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

// Only the greedy kind: the value is the whole rest of the input.
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    @Override
    public String parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }
}
