// Stand-in for Minecraft 1.20.1's VisibleForDebug annotation, so the mod runs here.
package net.minecraft.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForDebug {
}
