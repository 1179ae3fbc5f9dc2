// Stand-in for Brigadier's ArgumentType, so the mod runs here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Reads the value at the reader's cursor and leaves the cursor after it.
    T parse(StringReader reader) throws CommandSyntaxException;
}
