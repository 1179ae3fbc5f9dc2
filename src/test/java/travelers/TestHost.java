/*
 * Stands in for the game host in tests. boot wires the mod's event classes to the mod and Forge
 * buses, registers mod id "testmod", turns on debug mode, and builds and registers one
 * TravelersAnimal per Kind. It then posts registration and setup events in a loader's order.
 * ANIMALS and SPAWN_EGGS are filled once by boot and shared by every test; type and spawn call
 * boot themselves. level builds a ServerLevel from text layers, while tickUntil and walk drive it
 * tick by tick, with walk moving the mob along its path itself.
 */
package travelers;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.control.TravelersAmphibiousMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersFlyingMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersSmoothSwimMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAmphibiousNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAquaticNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersFlyingNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;
import travelers.server.animal.obj.animation.TravelersAnimationControllers;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;

/**
 * Does the host's part for the tests, once per run: loads the mod as Forge would, registers one
 * test animal per navigation kind under the mod id "testmod", and builds levels from text.
 */
public final class TestHost {
    /**
     * Each constant's lowercase name becomes the animal name, and TestAnimal.kind maps that name
     * back. Renaming a constant therefore changes the registered name too.
     */
    public enum Kind { GROUND, FLYING, AQUATIC, AMPHIBIOUS }

    public static final Map<Kind, TravelersAnimal<TestAnimal>> ANIMALS = new EnumMap<>(Kind.class);
    /**
     * Receives the animal name each time the item interface runs, in call order.
     */
    public static final List<String> SPAWN_EGGS = new java.util.ArrayList<>();
    /**
     * Read and set only inside the synchronized boot, so a second call from any thread returns
     * before registering anything twice.
     */
    private static boolean booted;

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        // Sets the dist to client before anything else runs, so code that reads
        // FMLEnvironment.dist sees the client side.
        FMLEnvironment.dist = Dist.CLIENT;
        ModList.set(List.of("travelerslib", "azurelib", "geckolib"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.register(NeoTravelersEvents.class);
        modBus.register(NeoTravelersEventsClient.class);
        MinecraftForge.EVENT_BUS.register(ServerGameEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientGameEvents.class);
        // The entry class is constructed only after the buses have their listeners, as a loader
        // would do it.
        new NeoTravelers();
        TravelersMain.registerMod("testmod");
        TravelersMain.enableDebugMode();
        // All animals are registered before RegisterEvent is posted, so their queued entries exist
        // when it fires.
        for (Kind kind : Kind.values()) {
            TravelersAnimal<TestAnimal> animal = new TravelersAnimal<>(attributes(kind));
            animal.setItemInterface((attributes, a) -> SPAWN_EGGS.add(attributes.getAnimalName()));
            ANIMALS.put(kind, TravelersAnimalRegistry.register(animal));
        }
        // Events go out in order: registration, attribute creation, common setup, load complete.
        modBus.post(new RegisterEvent(Registries.f_256939_));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLLoadCompleteEvent());
    }

    private static TravelersAnimalAttributes<TestAnimal> attributes(Kind kind) {
        String name = kind.name().toLowerCase(Locale.ROOT);
        // Shared by all four kinds: turn smoothing 3 (0.3 of the remaining angle per tick), max
        // turn 30 degrees, scale 1.0, bone reset 10, no special renderer, and one controller
        // "base" blending over 4 ticks.
        EntityBaseProperties<TestAnimal> base = new EntityBaseProperties<>(new GeoSingleTextureLocator<>(), 3, 30, 1.0, 10f, false,
                List.of(new TravelersAnimationControllers.AnimationController("base", 4)));
        EntityAttributeProperties<TestAnimal> props = new EntityAttributeProperties<>(TestAnimal::new, MobCategory.CREATURE, 0.6, 0.9,
                12, 3, 1.5, 0.25, 48, 0.4, 24, 1.5, 0.8, 0.5, true, true);
        // The name is the kind's lowercase name, so FLYING gives "flying", registered under
        // "testmod".
        return new TravelersAnimalAttributes<>("testmod", name, base, props);
    }

    /**
     * Layers bottom-up from y = 0, rows along z, columns along x: '#' stone, '.' air, '~' water,
     * 'F' fence, 'D' wooden door, 'I' iron door, 'L' lava.
     */
    public static ServerLevel level(String... layers) {
        // Each call builds a new server and level, so levels never share blocks.
        ServerLevel level = new ServerLevel(new MinecraftServer());
        for (int y = 0; y < layers.length; y++) {
            // split drops trailing empty strings, so layer's final newline adds no row. A
            // character with no case, such as '.', leaves its position unset.
            String[] rows = layers[y].split("\n");
            for (int z = 0; z < rows.length; z++) {
                for (int x = 0; x < rows[z].length(); x++) {
                    BlockState state = switch (rows[z].charAt(x)) {
                        case '#' -> Blocks.f_50069_.m_49966_();
                        case '~' -> Blocks.f_49990_.m_49966_();
                        case 'F' -> Blocks.f_50132_.m_49966_();
                        case 'D' -> Blocks.f_50154_.m_49966_();
                        case 'I' -> Blocks.f_50166_.m_49966_();
                        case 'L' -> Blocks.f_49991_.m_49966_();
                        default -> null;
                    };
                    if (state != null) level.setBlock(new BlockPos(x, y, z), state, 3);
                }
            }
        }
        return level;
    }

    /** A layer of size x size filled with one character. */
    public static String layer(char c, int size) {
        // For '#' and size 3, the row is "###" and the result "###\n###\n###\n", three rows ready
        // for level.
        String row = String.valueOf(c).repeat(size);
        return (row + "\n").repeat(size);
    }

    /** The registered entity type of the test animal of that kind, once the mod is loaded. */
    @SuppressWarnings("unchecked")
    public static EntityType<TestAnimal> type(Kind kind) {
        // After the first run boot returns at once, so calling it here only makes sure the types
        // exist.
        boot();
        // The stored type is cast through EntityType<?> to EntityType<TestAnimal>. The cast is
        // unchecked, hence the suppression.
        return (EntityType<TestAnimal>) (EntityType<?>) ANIMALS.get(kind).getEntityType().get();
    }

    public static TestAnimal spawn(Kind kind, ServerLevel level, double x, double y, double z) {
        // The position is set before addFreshEntity, so the mob enters the level at x, y, z.
        TestAnimal mob = type(kind).create(level);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Ticks the level until the condition holds, at most maxTicks times; waits for the path pool. */
    public static boolean tickUntil(ServerLevel level, BooleanSupplier done, int maxTicks) {
        // The condition is checked before each tick and once more after the loop. A condition met
        // by the last tick still returns true, and maxTicks 0 just checks once.
        for (int i = 0; i < maxTicks; i++) {
            if (done.getAsBoolean()) return true;
            level.tick();
            try {
                // The 1 ms pause gives the path pool's threads time between ticks. An interrupt is
                // rethrown unchecked, so the test fails instead of going on.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Asks the navigation for a path to the target and stands in for the host's physics: each
     * tick the mob is put on the path's next waypoint. Returns the path that was followed.
     */
    public static TravelersPath walk(TestAnimal mob, ServerLevel level, double x, double y, double z, int maxTicks) {
        TravelersPathNavigation nav = mob.getNavigationController();
        nav.moveTo(x, y, z);
        // Waits up to 2000 ticks for a path. If none arrives, path stays null and the second loop
        // ends on its first check.
        tickUntil(level, () -> nav.getPath() != null, 2000);
        TravelersPath path = nav.getPath();
        tickUntil(level, () -> {
            TravelersPath p = nav.getPath();
            // Ends once the navigation has no path or its path is done. Otherwise the mob is
            // placed on the next position the path gives.
            if (p == null || p.isDone()) return true;
            Vec3 next = p.getNextEntityPos(mob);
            mob.setPos(next.f_82479_, next.f_82480_, next.f_82481_);
            return false;
        }, maxTicks);
        // Returns the path captured when it first appeared, even if the navigation later replaced
        // or cleared it.
        return path;
    }

    /** Runs each test of a class at one frame a second and gives the client its frame rate back after. */
    public static class OneFps implements BeforeEachCallback, AfterEachCallback {
        /**
         * Frame rate saved in beforeEach and restored in afterEach, so one test's setting does not
         * carry into the next.
         */
        private int fps;

        @Override
        public void beforeEach(ExtensionContext context) {
            this.fps = Minecraft.m_91087_().m_260875_();
            Minecraft.m_91087_().setFps(1);
        }

        @Override
        public void afterEach(ExtensionContext context) {
            Minecraft.m_91087_().setFps(this.fps);
        }
    }

    public static class TestAnimal extends SmartAnimalBase {
        public TestAnimal(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
            // The switch must cover all four kinds. Adding a Kind constant without a case here or
            // in createNavigationController fails to compile.
            this.setMoveController(switch (kind()) {
                case GROUND -> new TravelersMoveControl(this, this.getAnimal());
                case FLYING -> new TravelersFlyingMoveControl(this, this.getAnimal(), true);
                case AQUATIC -> new TravelersSmoothSwimMoveControl(this, 10, 30, 1.0f, 0.2f, false);
                case AMPHIBIOUS -> new TravelersAmphibiousMoveControl(this, 10, 30, 1.0f, 1.0f);
            });
        }

        public Kind kind() {
            // Maps the animal name back to a constant, so "amphibious" gives AMPHIBIOUS. A name
            // that matches no constant makes valueOf throw IllegalArgumentException.
            return Kind.valueOf(this.getAnimal().getAnimalAttributes().getAnimalName().toUpperCase(Locale.ROOT));
        }

        @Override
        protected boolean canRunInWater() {
            // Returns false for every test animal, whatever its kind.
            return false;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return switch (kind()) {
                case GROUND -> new TravelersGroundNavigation(this, level);
                case FLYING -> new TravelersFlyingNavigation(this, level);
                case AQUATIC -> new TravelersAquaticNavigation(this, level, false);
                case AMPHIBIOUS -> new TravelersAmphibiousNavigation(this, level, true);
            };
        }
    }
}
