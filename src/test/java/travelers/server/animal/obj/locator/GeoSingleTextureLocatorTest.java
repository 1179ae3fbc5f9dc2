/*
 * Checks the texture, model and animation locations that the flying test animal's locator builds:
 * each is in the testmod namespace, with flying as both folder and file name. It then checks that
 * a name given in capitals maps to the same locations. For that part, a TravelersAnimal is built
 * from the same base and attribute properties under the name Flying. An anonymous TestAnimal in
 * the first mob's level returns it from getAnimal, so the same locator is asked about two mobs
 * whose animals differ only in case.
 */
package travelers.server.animal.obj.locator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.obj.TravelersAnimalAttributes;

class GeoSingleTextureLocatorTest {

    /**
     * Covers the raw EntityType cast that the anonymous TestAnimal below needs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void locationsFollowTheAnimalNameUnderItsModId() {
        TestAnimal mob = TestHost.spawn(Kind.FLYING, TestHost.level(), 0.5, 0, 0.5);
        ResourceLocator<TestAnimal> locator = TestHost.ANIMALS.get(Kind.FLYING).getAnimalAttributes().getEntityBaseProperties().getLocator();
        assertEquals(new ResourceLocation("testmod", "textures/geo/animal/flying/flying.png"), locator.getTextureLocation(mob));
        assertEquals(new ResourceLocation("testmod", "geo/animal/flying/flying.geo.json"), locator.getModelLocation(mob));
        assertEquals(new ResourceLocation("testmod", "animations/animal/flying/flying.animation.json"), locator.getAnimationLocation(mob));

        // a name in capitals gives lower-case paths
        TravelersAnimalAttributes<TestAnimal> flying = TestHost.ANIMALS.get(Kind.FLYING).getAnimalAttributes();
        TravelersAnimal<TestAnimal> capitals = new TravelersAnimal<>(new TravelersAnimalAttributes<>("testmod", "Flying",
                flying.getEntityBaseProperties(), flying.getEntityAttributeProperties()));
        TestAnimal named = new TestAnimal((EntityType) TestHost.ANIMALS.get(Kind.FLYING).getEntityType().get(), mob.m_9236_()) {
            @Override
            public TravelersAnimal<?> getAnimal() {
                return capitals;
            }
        };
        assertEquals(locator.getTextureLocation(mob), locator.getTextureLocation(named));
        assertEquals(locator.getModelLocation(mob), locator.getModelLocation(named));
        assertEquals(locator.getAnimationLocation(mob), locator.getAnimationLocation(named));
    }
}
