/*
 * Drives SmartAnimalBase through a Critter subclass and the shared TestHost animals on test
 * levels. Critter replaces its move control, navigation and tasks with versions that append to a
 * log, and its TravelersAnimal subclass logs both animation hooks. From that list the tests read
 * the order of one server tick, the effect of the freeze flag and the client path. The type is
 * built once when the class loads and entered in both the entity registry and
 * TravelersAnimalRegistry, because construction throws without the latter. Other tests follow the
 * eased movement speed, body turning, spot scores and path-type penalties.
 */
package travelers.server.animal.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.ModelType;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.other.TravelersAnimalAnimationModule;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.task.TravelerTask;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.TravelersMoveAnalysis;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;

class SmartAnimalBaseTest {
    /**
     * Built in a static initializer so that registration is done before any test creates a
     * Critter.
     */
    private static final EntityType<?> CRITTER = register();

    /**
     * Each animation hook logs a different word, so the client and server paths can be told apart.
     */
    static class Lively extends TravelersAnimal<Critter> {
        Lively(TravelersAnimalAttributes<Critter> attributes) {
            super(attributes);
        }

        @Override
        public void animate(SmartAnimalBase entity, TravelersMoveAnalysis info, TravelersAnimalAnimationModule module) {
            ((Critter) entity).log.add("client");
        }

        @Override
        public void animateServer(SmartAnimalBase entity, TravelersMoveAnalysis info, TravelersAnimalAnimationModule module) {
            ((Critter) entity).log.add("animate");
        }
    }

    static class Critter extends SmartAnimalBase {
        /**
         * Each stub appends its name here, giving the call order of a tick.
         */
        final List<String> log = new ArrayList<>();
        /**
         * Returned by m_6134_; the speed test sets it to 0.5.
         */
        float scale = 1f;

        Critter(EntityType<? extends PathfinderMob> type, Level level) {
            super(type, level);
            // Replacing the move control in the constructor means its tick only logs.
            setMoveController(new TravelersMoveControl(this, getAnimal()) {
                @Override
                public void tick() {
                    log.add("move");
                }
            });
        }

        @Override
        protected boolean canRunInWater() {
            return false;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return new TravelersGroundNavigation(this, level) {
                @Override
                public void tick() {
                    log.add("nav");
                }
            };
        }

        @Override
        protected void addTasksToController(TravelerTaskController tasks, TravelerTaskController combat) {
            // idle's shouldRun is false, so it never appears in the log.
            tasks.addTask(task("task", true));
            tasks.addTask(task("idle", false));
            combat.addTask(task("combat", true));
        }

        private TravelerTask task(String name, boolean run) {
            return new TravelerTask() {
                @Override
                public boolean shouldRun() {
                    return run;
                }

                @Override
                public void tick() {
                    log.add(name);
                }
            };
        }

        @Override
        public boolean isAnimal() {
            return true;
        }

        @Override
        public float m_6134_() {
            return scale;
        }
    }

    /**
     * Registering the type and adding the animal to the motiontest set must both happen before
     * CRITTER.create, or construction throws, as constructionNeedsTheAnimalRegisteredForItsType
     * shows.
     */
    private static EntityType<?> register() {
        TestHost.boot();
        EntityBaseProperties<Critter> base = new EntityBaseProperties<>(null, 0.5, 30, 1.0, 10f, false, List.of());
        EntityAttributeProperties<Critter> props = new EntityAttributeProperties<>(Critter::new, MobCategory.CREATURE, 0.6, 0.9,
                12, 3, 1.5, 0.25, 48, 0.4, 24, 1.5, 0.8, 0.5, true, false);
        Lively animal = new Lively(new TravelersAnimalAttributes<>("motiontest", "critter", base, props));
        animal.setModelType(ModelType.NONE);
        EntityType<?> type = animal.buildType().get();
        BuiltInRegistries.f_256780_.register(new ResourceLocation("motiontest", "critter"), type);
        // The supplier hands back the built type, so a lookup by this type finds the animal.
        animal.setEntityType(() -> type);
        TravelersAnimalRegistry.getANIMALS().computeIfAbsent("motiontest", k -> new HashSet<>()).add(animal);
        return type;
    }

    private static Critter critter(Level level) {
        return (Critter) CRITTER.create(level);
    }

    @Test
    void aCreatedAnimalTicksTasksCombatMoveNavigationThenItsServerHook() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 4));
        Critter critter = critter(level);
        critter.setPos(1.5, 1, 1.5);
        level.addFreshEntity(critter);
        assertTrue(critter.isPersistenceRequired());
        level.tick();
        // One level tick runs the task controller, the combat controller, the move control,
        // navigation and finally animateServer, in that order.
        assertEquals(List.of("task", "combat", "move", "nav", "animate"), critter.log);
    }

    @Test
    void constructionNeedsTheAnimalRegisteredForItsType() {
        ServerLevel level = TestHost.level();
        EntityType<Critter> stray = EntityType.Builder.m_20704_(Critter::new, MobCategory.CREATURE).m_20699_(0.6f, 0.9f).m_20712_("motiontest:stray");
        EntityType<Critter> foreign = EntityType.Builder.m_20704_(Critter::new, MobCategory.CREATURE).m_20699_(0.6f, 0.9f).m_20712_("nomod:stray");
        BuiltInRegistries.f_256780_.register(new ResourceLocation("motiontest", "stray"), stray);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("nomod", "stray"), foreign);
        // Both types build Critters, but neither has a registered animal: motiontest has animals
        // but none for stray, and nomod has none at all; the message names the type id.
        assertEquals("No Animal Found for motiontest:stray", assertThrows(RuntimeException.class, () -> stray.create(level)).getMessage());
        assertEquals("No Animal Found for nomod:stray", assertThrows(RuntimeException.class, () -> foreign.create(level)).getMessage());
    }

    @Test
    void tasksAreAddedOnlyOnTheServerAndAFrozenAnimatorSkipsOneCall() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 4));
        Critter server = critter(level);
        level.addFreshEntity(server);
        // With the animator frozen, the first tick logs no animate; the second tick does, so the
        // freeze covers one call only.
        server.setFreezeAnimator(true);
        level.tick();
        level.tick();
        assertEquals(List.of("task", "combat", "move", "nav", "task", "combat", "move", "nav", "animate"), server.log);

        // On a client level no tasks are added, so ticking both controllers logs nothing, and
        // m_8119_ logs neither move nor nav; the frozen animator skips the first of the two calls
        // and logs client once.
        Critter client = critter(new ClientLevel());
        client.setFreezeAnimator(true);
        client.m_8119_();
        client.m_8119_();
        client.getTaskController().tickController();
        client.getCombatTargeting().tickController();
        assertEquals(List.of("client"), client.log);
    }

    @Test
    void speedEasesTowardWalkRunOrSwimSpeedAndSlowsInTurns() {
        ServerLevel land = TestHost.level(TestHost.layer('#', 6));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, land, 2.5, 1, 2.5);
        assertEquals(0f, mob.m_6113_());
        mob.getNavigationController().moveTo(4.5, 1, 4.5);
        // Each m_6113_ call moves the speed a tenth of the way to its target: walking at 0.25
        // gives 0 + 0.1 × 0.25 = 0.025.
        double speed = 0.025;
        assertEquals(speed, mob.m_6113_(), 1e-6);
        mob.setAggressive(true);
        // Aggression raises the target to 0.375, which is 1.5 × 0.25, so the speed becomes 0.025 +
        // 0.1 × 0.35 = 0.06.
        speed += 0.1 * (0.375 - speed);
        assertEquals(speed, mob.m_6113_(), 1e-6);
        mob.m_146922_(350);
        // 0 to 350 is a 10 degree turn
        speed += 0.1 * (0.375 * (1 - 0.3 * 10 / 90) - speed);
        // The 10 degree turn cuts the target by 0.3 × 10 / 90, to about 0.3625, giving 0.06 + 0.1
        // × 0.3025 = 0.09025.
        assertEquals(speed, mob.m_6113_(), 1e-6);
        mob.m_146922_(80);
        // From 350 to 80 is a 90 degree turn and the full 0.3 cut, so the target is 0.2625 and the
        // speed becomes 0.107475.
        speed += 0.1 * (0.375 * 0.7 - speed);
        assertEquals(speed, mob.m_6113_(), 1e-6);
        mob.setAggressive(false);
        mob.getNavigationController().stop();
        // Stopping drops the speed straight to 0 rather than easing it down.
        assertEquals(0f, mob.m_6113_());

        ServerLevel pool = TestHost.level(TestHost.layer('#', 4), TestHost.layer('~', 4));
        TestAnimal swimmer = TestHost.spawn(Kind.GROUND, pool, 1.5, 1, 1.5);
        swimmer.setAggressive(true);
        // A fresh animal in water reaches 0.1 × 0.25 × 0.8 × 0.5 = 0.01 on its first call, with no
        // 1.5 factor even though it is aggressive.
        assertEquals(0.1 * 0.25 * 0.8 * 0.5, swimmer.m_6113_(), 1e-6);

        // a half-size animal walks at twice the base speed
        Critter small = critter(land);
        small.scale = 0.5f;
        small.setAggressive(true);
        // 0.25 / 0.5 × 1.5 = 0.75 is the target, so the first call gives 0.075.
        assertEquals(0.1 * 0.25 / 0.5 * 1.5, small.m_6113_(), 1e-6);
    }

    @Test
    void bodyTurnsPartWayWhileMovingAndFollowsTheHeadAfterTenStillTicks() {
        ServerLevel level = TestHost.level(TestHost.layer('#', 6));
        TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        level.tick();
        mob.m_146922_(90);
        mob.setPos(2.5, 1, 1.5);
        // Yaw 90 and a one-block step along x between ticks make the body turn part way.
        level.tick();
        // turn smooth rate 3 moves the body 0.3 of the way per tick
        assertEquals(27f, mob.f_20883_, 1e-4);
        // f_20885_ ends at 0.3 of the body's 27, which is 8.1.
        assertEquals(27f * 0.3f, mob.f_20885_, 1e-4);

        // With f_20885_ at 90 and no movement, ten ticks leave the body where it was, and the
        // eleventh turns it by 36 × 0.3 = 10.8.
        mob.f_20885_ = 90;
        float body = mob.f_20883_;
        for (int i = 0; i < 10; i++) level.tick();
        assertEquals(body, mob.f_20883_);
        level.tick();
        assertEquals(body + 36 * 0.3f, mob.f_20883_, 1e-4);
        // After ten more ticks, one further tick leaves the body unchanged, at a value between 27
        // and 90.
        for (int i = 0; i < 10; i++) level.tick();
        body = mob.f_20883_;
        level.tick();
        assertEquals(body, mob.f_20883_);
        assertTrue(body > 27f && body < 90);
    }

    @Test
    void animalsValueGrassAndMalusIsSetPerPathType() {
        ServerLevel level = TestHost.level("#.\n");
        // The expected scores are 10 above the f_50440_ block, 0.5 above the plain block and -0.5
        // at the spot with sky light set to 0.
        level.setBlock(new BlockPos(1, 0, 0), Blocks.f_50440_.m_49966_(), 3);
        level.setBrightness(LightLayer.SKY, new BlockPos(0, 2, 0), 0);
        Critter critter = critter(level);
        assertEquals(10f, critter.m_21692_(new BlockPos(1, 1, 0)));
        assertEquals(0.5f, critter.m_21692_(new BlockPos(0, 1, 0)));
        assertEquals(-0.5f, critter.m_21692_(new BlockPos(0, 2, 0)));
        // Critter overrides isAnimal to return true, and the TestAnimal gets 0 for the same spot.
        assertEquals(0f, TestHost.spawn(Kind.GROUND, level, 0.5, 1, 0.5).m_21692_(new BlockPos(1, 1, 0)));

        // WATER starts at 8 for this animal.
        assertEquals(8f, critter.getPathfindingMalus(TravelersPathType.WATER));
        critter.setPathfindingMalus(TravelersPathType.WATER, -1);
        // After -1 and then 2 are set, 2 is read back, and WATER_BORDER keeps its 8, so each path
        // type holds its own penalty.
        critter.setPathfindingMalus(TravelersPathType.WATER, 2);
        assertEquals(2f, critter.getPathfindingMalus(TravelersPathType.WATER));
        assertEquals(8f, critter.getPathfindingMalus(TravelersPathType.WATER_BORDER));
    }
}
