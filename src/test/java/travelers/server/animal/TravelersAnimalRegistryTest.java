/*
 * Boots the shared TestHost and checks how TravelersAnimal turns its attributes into an EntityType
 * and registry entries. The ground animal's type is looked up in the built-in entity registry and
 * compared with the animal's own supplier. Its size, tracking range and spawn flag are read back,
 * and its attribute values are collected by posting an EntityAttributeCreationEvent on the mod
 * event bus. Lookups by mod id and type are shown to return null when either is unknown. A
 * subclass's extraTypeArguments hook is shown to change the size but not the tracking range.
 */
package travelers.server.animal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;

class TravelersAnimalRegistryTest {

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void registeredAnimalGetsItsTypeAttributesAndSpawnEgg() {
        // The registry key testmod:ground must return the very EntityType instance that the
        // animal's supplier gives.
        TravelersAnimal<TestAnimal> animal = TestHost.ANIMALS.get(Kind.GROUND);
        EntityType<?> type = BuiltInRegistries.f_256780_.get(new ResourceLocation("testmod", "ground"));
        assertSame(type, animal.getEntityType().get());
        assertEquals("testmod:ground", type.toString());
        assertEquals(0.6f, type.getWidth());
        assertEquals(0.9f, type.getHeight());
        assertEquals(48, type.clientTrackingRange());
        assertTrue(type.canSpawnFarFromPlayer());
        EntityAttributeCreationEvent event = new EntityAttributeCreationEvent();
        // Posting the event on the mod bus lets its listeners fill in the attribute suppliers
        // keyed by entity type.
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        AttributeSupplier attributes = event.getAttributes().get(type);
        // These six values come from the ground animal's properties, read through the Attributes
        // fields named here.
        assertEquals(12, attributes.getValue(Attributes.f_22276_));
        assertEquals(3, attributes.getValue(Attributes.f_22281_));
        assertEquals(1.5, attributes.getValue(Attributes.f_22283_));
        assertEquals(0.25, attributes.getValue(Attributes.f_22279_));
        assertEquals(24, attributes.getValue(Attributes.f_22277_));
        assertEquals(0.4, attributes.getValue(Attributes.f_22280_));
        assertTrue(TestHost.SPAWN_EGGS.contains("ground"));
        assertSame(animal, TravelersAnimalRegistry.getAnimalFromType("testmod", (EntityType) type));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void lookupFailsForAnUnknownModOrType() {
        // The raw casts fit the wildcard types to the EntityType<? extends PathfinderMob> that
        // getAnimalFromType is given.
        EntityType<? extends PathfinderMob> ground = (EntityType) TestHost.ANIMALS.get(Kind.GROUND).getEntityType().get();
        // stranger gets an id in the testmod namespace but is never registered as an animal, and
        // its factory returns null because no entity is created from it.
        EntityType<? extends PathfinderMob> stranger = (EntityType) EntityType.Builder.m_20704_((t, l) -> null, MobCategory.CREATURE).m_20712_("testmod:stranger");
        // A known type under the wrong mod id is not found, so the mod id must match as well as
        // the type.
        assertNull(TravelersAnimalRegistry.getAnimalFromType("othermod", ground));
        assertNull(TravelersAnimalRegistry.getAnimalFromType("testmod", stranger));
    }

    @Test
    void typeArgumentsHookCannotOverrideTheTrackingRange() {
        EntityBaseProperties<TestAnimal> base = new EntityBaseProperties<>(new GeoSingleTextureLocator<>(), 0.5, 30, 1.0, 10f, false, List.of());
        EntityAttributeProperties<TestAnimal> props = new EntityAttributeProperties<>(TestAnimal::new, MobCategory.MONSTER, 1.2, 2.0,
                20, 4, 1, 0.3, 64.9, 0, 16, 1, 1, 1, false, false);
        TravelersAnimal<TestAnimal> animal = new TravelersAnimal<>(new TravelersAnimalAttributes<>("testmod", "hooked", base, props)) {
            @Override
            protected void extraTypeArguments(EntityType.Builder<TestAnimal> builder, TravelersAnimalAttributes<TestAnimal> attributes) {
                // The hook receives the builder and asks for a 3 × 4 size and a tracking range of
                // 2.
                builder.m_20699_(3f, 4f).m_20702_(2);
            }
        };
        EntityType<?> type = animal.buildType().get();
        // Width 3 rather than 1.2 shows that the hook's size replaces the size from the
        // properties.
        assertEquals(3f, type.getWidth());
        // 64 rather than 2 shows that the tracking range is set after the hook returns, and the
        // 64.9 in the properties reads back as the whole number 64.
        assertEquals(64, type.clientTrackingRange());
        // The MONSTER type built here is not allowed to spawn far from players.
        assertFalse(type.canSpawnFarFromPlayer());
        assertEquals(MobCategory.MONSTER, type.getCategory());
    }
}
