// Stand-in for Minecraft 1.20.1's MobSpawnSettings, so the mod runs here.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
    }
}
