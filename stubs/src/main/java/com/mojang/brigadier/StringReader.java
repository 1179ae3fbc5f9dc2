// Stand-in for Brigadier's StringReader, so the mod runs here.
package com.mojang.brigadier;

// The command text and a cursor into it, handed to argument types.
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public int getTotalLength() {
        return string.length();
    }
}
