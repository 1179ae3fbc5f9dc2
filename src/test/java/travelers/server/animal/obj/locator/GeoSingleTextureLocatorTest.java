package travelers.server.animal.obj.locator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;

class GeoSingleTextureLocatorTest {

    @Test
    void locationsFollowTheAnimalNameUnderItsModId() {
        TestAnimal mob = TestHost.spawn(Kind.FLYING, TestHost.level(), 0.5, 0, 0.5);
        ResourceLocator<TestAnimal> locator = TestHost.ANIMALS.get(Kind.FLYING).getAnimalAttributes().getEntityBaseProperties().getLocator();
        assertEquals(new ResourceLocation("testmod", "textures/geo/animal/flying/flying.png"), locator.getTextureLocation(mob));
        assertEquals(new ResourceLocation("testmod", "geo/animal/flying/flying.geo.json"), locator.getModelLocation(mob));
        assertEquals(new ResourceLocation("testmod", "animations/animal/flying/flying.animation.json"), locator.getAnimationLocation(mob));
    }
}
