/*
 * Collects spawn and feature additions per mod id while data generation is running, then turns
 * them into Forge biome modifiers in bootstrap(). addSpawn and addFeature only buffer records in
 * static maps. bootstrap reads the buffered lists for one mod id, passes one modifier per entry to
 * the context under that mod's namespace, and then removes the lists. So bootstrap must run after
 * the add calls, and a second bootstrap for the same mod id adds nothing.
 */
package travelers.world;

import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.data.loading.DatagenModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import travelers.server.world.TravelersBiomeModificator;
import travelers.server.world.obj.BiomeHolder;
import travelers.server.world.obj.TravelersFeatureModification;
import travelers.server.world.obj.TravelersSpawnModification;

public class NeoTravelersBiomeModificator extends TravelersBiomeModificator {

    /**
     * Keyed by mod id. Each list keeps insertion order, which is the order its modifiers are
     * passed to the context.
     */
    protected static final HashMap<String, ArrayList<TravelersSpawnModification>> SPAWN_MODIFICATIONS = new HashMap<>();
    protected static final HashMap<String, ArrayList<TravelersFeatureModification>> FEATURE_MODIFICATIONS = new HashMap<>();

    @Override
    public void addSpawn(String modid, String spawnName, BiomeHolder targetBiomes, MobCategory mobCategory, Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize, int maxGroupSize) {
        // Outside data generation the call returns without storing anything.
        if (DatagenModLoader.isRunningDataGen()) {
            // putIfAbsent creates the list only on the first call for a mod id, so later calls
            // append to the same list.
            SPAWN_MODIFICATIONS.putIfAbsent(modid, new ArrayList<>());
            SPAWN_MODIFICATIONS.get(modid).add(new TravelersSpawnModification(targetBiomes, spawnName, mobCategory, entityType, weight, minGroupSize, maxGroupSize));
        }
    }

    @Override
    public void addFeature(String modid, String featureName, BiomeHolder targetBiomes, ResourceKey<PlacedFeature> placedFeature, GenerationStep.Decoration generationStep) {
        if (DatagenModLoader.isRunningDataGen()) {
            FEATURE_MODIFICATIONS.putIfAbsent(modid, new ArrayList<>());
            FEATURE_MODIFICATIONS.get(modid).add(new TravelersFeatureModification(targetBiomes, featureName, placedFeature, generationStep));
        }
    }

    /**
     * Each modifier's key is modId:name, so two entries with the same name in one mod produce the
     * same key. Entity type suppliers are resolved here, so those types must already be
     * registered.
     */
    public static void bootstrap(String modId, BootstapContext<BiomeModifier> context) {
        HolderGetter<PlacedFeature> features = context.m_255420_(Registries.f_256988_); //PLACED_FEATURES
        HolderGetter<Biome> biomes = context.m_255420_(Registries.f_256952_); //BIOME

        var spawnList = SPAWN_MODIFICATIONS.get(modId);
        if (spawnList != null) {
            for (var modification : spawnList) {
                HolderSet<Biome> biomeTags = getTags(biomes, modification.targetBiomes());
                // Each spawn entry becomes its own modifier holding one spawner entry. For
                // example, weight 10 with groups 2 to 4 adds SpawnerData(type, 10, 2, 4) to the
                // biome set.
                context.m_255272_(ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, new ResourceLocation(modId, modification.name())),
                        new ForgeBiomeModifiers.AddSpawnsBiomeModifier(biomeTags, Collections.singletonList(new MobSpawnSettings.SpawnerData(modification.entityType().get(), modification.weight(), modification.minGroupSize(), modification.maxGroupSize())))
                );
            }
            SPAWN_MODIFICATIONS.remove(modId);
        }

        var featureList = FEATURE_MODIFICATIONS.get(modId);
        if (featureList != null) {
            for (var modification : featureList) {
                HolderSet<Biome> biomeTags = getTags(biomes, modification.targetBiomes());
                // The placed feature key is resolved through the features lookup and wrapped as a
                // one-element holder set at the entry's generation step.
                context.m_255272_(ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, new ResourceLocation(modId, modification.name())),
                        new ForgeBiomeModifiers.AddFeaturesBiomeModifier(
                                biomeTags,
                                HolderSet.m_205800_(List.of(features.m_255043_(modification.placedFeature()))),
                                modification.generationStep()
                        )
                );
            }
            FEATURE_MODIFICATIONS.remove(modId);
        }
    }

    // Uses the single biome tag if present, otherwise the listed biome keys
    private static HolderSet<Biome> getTags(HolderGetter<Biome> biomes, BiomeHolder biomeHolder) {
        HolderSet result;
        // A non-null tag is used even when individual biome keys are also set.
        if (biomeHolder.getBiomeTag() != null) {
            result = biomes.m_254956_(biomeHolder.getBiomeTag());
        } else {
            List<Holder.Reference<Biome>> holders = new ArrayList<>();
            for (var biome : biomeHolder.getBiomeTags()) {
                holders.add(biomes.m_255043_(biome));
            }
            // An empty key list yields an empty set, so the modifier then targets no biome.
            result = HolderSet.m_205800_(holders);
        }
        return result;
    }
}
