package example;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;

/**
 * A tiny dependent mod, as a user of the library writes one: one walking animal.
 */
public final class ExampleMod {
    public static final String MOD_ID = "example";
    public static TravelersAnimal<Walker> WALKER;

    public static void init() {
        TravelersMain.registerMod(MOD_ID);
        TravelersMain.enableDebugMode();

        // locator, turn smooth rate, max turn per tick, render scale, bone reset time, special renderer, controllers
        EntityBaseProperties<Walker> base = new EntityBaseProperties<>(new GeoSingleTextureLocator<>(), 3, 30, 1, 10, false, List.of());
        // factory, category, width, height, health, damage, attack speed, speed, tracking range,
        // flying speed, follow range, run and swim multipliers, water efficiency, persistent, spawn far
        EntityAttributeProperties<Walker> stats = new EntityAttributeProperties<>(Walker::new, MobCategory.CREATURE, 0.8, 0.9,
                10, 2, 1, 0.25, 64, 0, 16, 1.5, 0.5, 1, true, false);
        TravelersAnimal<Walker> walker = new TravelersAnimal<>(new TravelersAnimalAttributes<>(MOD_ID, "walker", base, stats));
        // The item interface: a real mod would register its spawn egg here.
        walker.setItemInterface((attributes, animal) ->
                System.out.println("Item interface: spawn egg for " + attributes.getModId() + ":" + attributes.getAnimalName()));
        WALKER = TravelersAnimalRegistry.register(walker);
    }

    public static class Walker extends SmartAnimalBase {
        private float lastSpeed;

        public Walker(EntityType<? extends PathfinderMob> type, Level level) {
            super(type, level);
            this.setMoveController(new TravelersMoveControl(this, this.getAnimal()));
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            TravelersGroundNavigation navigation = new TravelersGroundNavigation(this, level);
            navigation.setCanOpenDoors(true);
            navigation.setCanPassDoors(true);
            return navigation;
        }

        @Override
        protected boolean canRunInWater() {
            return false;
        }

        @Override
        public boolean isAnimal() {
            return true;
        }

        // Keeps the speed the move control sets; m_6113_ here computes a new one on each call.
        @Override
        public void m_7910_(float speed) {
            super.m_7910_(speed);
            this.lastSpeed = speed;
        }

        public float getLastSpeed() {
            return lastSpeed;
        }
    }
}
