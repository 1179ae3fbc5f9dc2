/*
 * Tests that TravelersBiomeModifications records spawns and features only while data generation
 * runs. It also tests that NeoTravelersBiomeModificator.bootstrap turns a mod id's records into
 * Forge biome modifiers registered in a BootstapContext. The Modifications subclass adds three
 * entries in init and keeps each call's boolean answer: a creature spawn over a biome tag, a
 * misc-category spawn over plains, and a feature over plains and desert. Each test passes its own
 * mod id to both the subclass and bootstrap.
 */
package travelers.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.data.loading.DatagenModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.server.world.TravelersBiomeModifications;
import travelers.server.world.obj.BiomeHolder;

class NeoTravelersBiomeModificatorTest {
    private static final TagKey<Biome> FORESTS = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("testmod", "is_forest"));
    private static final ResourceKey<Biome> PLAINS = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
    private static final ResourceKey<Biome> DESERT = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("desert"));
    private static final ResourceKey<PlacedFeature> ROCKS = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation("testmod", "rocks"));

    private static class Modifications extends TravelersBiomeModifications {
        final List<Boolean> answers = new ArrayList<>();

        Modifications(String modId) {
            super(modId);
        }

        @Override
        public void init() {
            answers.add(addSpawn("ground_spawn", new BiomeHolder(FORESTS), MobCategory.CREATURE, TestHost.ANIMALS.get(Kind.GROUND).getEntityType(), 8, 1, 3));
            answers.add(addSpawn("misc_spawn", new BiomeHolder(PLAINS), MobCategory.MISC, TestHost.ANIMALS.get(Kind.GROUND).getEntityType(), 1, 1, 1));
            answers.add(addFeature("rocks", new BiomeHolder(PLAINS, DESERT), ROCKS, GenerationStep.Decoration.VEGETAL_DECORATION));
        }
    }

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    private static void initInDataGen(Modifications modifications) {
        // Saved and restored in finally, so a failing init cannot leave data generation switched
        // on for later tests.
        boolean running = DatagenModLoader.isRunningDataGen();
        DatagenModLoader.setRunningDataGen(true);
        try {
            modifications.init();
        } finally {
            DatagenModLoader.setRunningDataGen(running);
        }
    }

    private static <T> List<ResourceKey<T>> keys(HolderSet<T> set) {
        // Maps each holder to its resource key, failing if a holder has none, so holder sets
        // compare as plain key lists.
        return set.stream().map(h -> h.m_203543_().orElseThrow()).toList();
    }

    @Test
    void dataGenerationTurnsSpawnsAndFeaturesIntoBiomeModifiers() {
        Modifications modifications = new Modifications("biomemod");
        initInDataGen(modifications);
        BootstapContext<BiomeModifier> context = new BootstapContext<>();
        NeoTravelersBiomeModificator.bootstrap("biomemod", context);
        // The misc-category spawn answers false and yields no modifier, which is why only two
        // modifiers are registered.
        assertEquals(List.of(true, false, true), modifications.answers);
        Map<ResourceKey<BiomeModifier>, BiomeModifier> registered = context.registered();
        assertEquals(2, registered.size());
        var spawns = (ForgeBiomeModifiers.AddSpawnsBiomeModifier) registered.get(ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, new ResourceLocation("biomemod", "ground_spawn")));
        // The tag-based BiomeHolder becomes a named holder set keyed by the tag, and the spawn
        // keeps weight 8 with group sizes 1 to 3.
        assertEquals(FORESTS, ((HolderSet.Named<Biome>) spawns.biomes()).key());
        assertEquals(List.of(new MobSpawnSettings.SpawnerData(TestHost.ANIMALS.get(Kind.GROUND).getEntityType().get(), 8, 1, 3)), spawns.spawners());
        var features = (ForgeBiomeModifiers.AddFeaturesBiomeModifier) registered.get(ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, new ResourceLocation("biomemod", "rocks")));
        // Biomes come back in the order given to BiomeHolder: plains, then desert.
        assertEquals(List.of(PLAINS, DESERT), keys(features.biomes()));
        assertEquals(List.of(ROCKS), keys(features.features()));
        assertEquals(GenerationStep.Decoration.VEGETAL_DECORATION, features.step());
    }

    @Test
    void onlyDataGenerationRecordsAndBootstrapConsumesTheRecords() {
        Modifications modifications = new Modifications("biomemod2");
        // Outside data generation, init records nothing, so this bootstrap registers nothing for
        // the mod id.
        modifications.init();
        BootstapContext<BiomeModifier> outside = new BootstapContext<>();
        NeoTravelersBiomeModificator.bootstrap("biomemod2", outside);
        assertTrue(outside.registered().isEmpty());
        initInDataGen(modifications);
        // The first bootstrap after recording consumes the records, so a second one with a fresh
        // context registers nothing.
        NeoTravelersBiomeModificator.bootstrap("biomemod2", new BootstapContext<>());
        BootstapContext<BiomeModifier> again = new BootstapContext<>();
        NeoTravelersBiomeModificator.bootstrap("biomemod2", again);
        assertTrue(again.registered().isEmpty());
    }
}
