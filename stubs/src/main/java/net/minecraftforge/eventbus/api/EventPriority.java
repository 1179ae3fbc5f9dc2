// Stand-in for Forge 47's EventPriority, so the mod runs here. Declared from first to last called.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
