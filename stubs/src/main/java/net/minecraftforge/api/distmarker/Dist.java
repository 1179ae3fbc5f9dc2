// Stand-in for Forge 47's Dist, so the mod runs here.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
