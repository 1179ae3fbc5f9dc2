/*
 * Tests TravelersAzureAnimalRenderer on the GROUND test animal. The RegisterRenderers event must
 * yield this renderer, and the animator registered in TravelersAnimationMap must move bones in the
 * drawn mesh. The Azure animator must receive the animal's controllers and animation file. The
 * render type must follow the animal's special-renderer flag or a client hook from
 * TravelersAzureClientAnimalRegistry. mob() registers a client animator that sets the head bone's
 * offsetY to -16 and angleX to pi, then creates the mob in a fresh ClientLevel. render draws it
 * into a recording buffer that each test reads per render type.
 */
package travelers.client.render.animal.azure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import mod.azure.azurelib.animation.AzCommand;
import mod.azure.azurelib.animation.controller.AzAnimationController;
import mod.azure.azurelib.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.client.render.animal.azure.obj.TravelersAzureClientAnimalRegistry;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.client.render.animation.entity.TravelersAnimationMap;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.EntityBaseProperties;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;

class TravelersAzureAnimalRendererTest {
    private static final ResourceLocation TEXTURE = new ResourceLocation("testmod", "textures/geo/animal/ground/ground.png");

    private static SmartAnimalBase mob() {
        TestHost.boot();
        // Each call registers a new animator, but TravelersAnimationMap keeps the first one
        // registered for an animal, so later calls leave it in place.
        TravelersAnimationMap.register(TestHost.ANIMALS.get(Kind.GROUND), new TravelersClientAnimator() {
            @Override
            public void updateModel(SmartAnimalBase mob, float partialTick, TravelersAnimationData data) {
                bone(data, "head").offsetY = -16;
                bone(data, "head").angleX = (float) Math.PI;
            }
        });
        return (SmartAnimalBase) TestHost.ANIMALS.get(Kind.GROUND).getEntityType().get().create(new ClientLevel());
    }

    private static MultiBufferSource.BufferSource render(EntityRenderer<SmartAnimalBase> renderer, SmartAnimalBase mob) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The mob is drawn with entity yaw 180, partial tick 1 and packed light 0.
        renderer.render(mob, 180f, 1f, new PoseStack(), buffers, 0);
        return buffers;
    }

    private static float maxY(List<MultiBufferSource.BufferSource.Vertex> vertices) {
        // Returns the highest y among the given vertices; an empty list throws instead of
        // returning a value.
        return (float) vertices.stream().mapToDouble(v -> v.y).max().orElseThrow();
    }

    @Test
    void registeredRendererDrawsTheBonesWithTheClientAnimatorsOffsets() {
        SmartAnimalBase mob = mob();
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        // Posting RegisterRenderers on the mod event bus collects the renderer providers, and the
        // one for the GROUND entity type is created here.
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        EntityRenderer<SmartAnimalBase> renderer = event.getEntityRenderers().get(mob.getAnimal().getEntityType().get())
                .create(new EntityRendererProvider.Context());
        assertInstanceOf(TravelersAzureAnimalRenderer.class, renderer);

        List<MultiBufferSource.BufferSource.Vertex> vertices = render(renderer, mob).vertices(RenderType.m_110458_(TEXTURE));
        // The mesh is two cubes of 24 vertices each under the default texture type; the first cube
        // tops out at 0.5 and the second is the head.
        assertEquals(48, vertices.size());
        assertEquals(0.5f, maxY(vertices.subList(0, 24)), 1e-5);
        // the head cube, 8/16 to 12/16 over its pivot at 8/16, turned over and raised one block by the animator
        assertEquals(1.5f, maxY(vertices.subList(24, 48)), 1e-5);
    }

    @Test
    void theAnimatorGetsTheAnimalsControllersAndAnimationFile() {
        SmartAnimalBase mob = mob();
        // One render with a renderer built directly from the animal comes first, then the command;
        // the assertions read the controller named base through AzEntityAnimator.get(mob).
        render(new TravelersAzureAnimalRenderer(new EntityRendererProvider.Context(), mob.getAnimal()), mob);
        AzCommand.create("base", "walk").sendForEntity(mob);
        AzAnimationController<?> controller = AzEntityAnimator.get(mob).getAnimationControllerContainer().get("base");
        // Transition length 4 and the animation file under animations/animal/ground show the
        // controller was set up from the GROUND animal's data.
        assertEquals(4, controller.transitionLength());
        assertEquals("walk", controller.getCurrentAnimation());
        assertEquals(new ResourceLocation("testmod", "animations/animal/ground/ground.animation.json"), controller.getAnimationFile());
    }

    @Test
    void renderTypeFollowsTheSpecialRendererFlagAndTheClientHook() {
        SmartAnimalBase mob = mob();
        // With the special flag set, all 48 vertices move from the default type to
        // RenderType.m_110473_ of the same texture.
        TravelersAnimal<TestAnimal> special = animal(true);
        assertEquals(48, render(new TravelersAzureAnimalRenderer(new EntityRendererProvider.Context(), special), mob)
                .vertexCount(RenderType.m_110473_(TEXTURE)));

        TravelersAnimal<TestAnimal> hooked = animal(false);
        RenderType hookType = RenderType.m_110473_(new ResourceLocation("testmod", "hook.png"));
        // A registered client hook that sets a render type through applyConfigProperties overrides
        // the default, so every vertex lands under hookType.
        TravelersAzureClientAnimalRegistry.register(hooked, new TravelersAzureClientAnimal<TestAnimal>() {
            @Override
            public void applyConfigProperties(AzEntityRendererConfig.Builder<SmartAnimalBase> config) {
                config.setRenderType(entity -> hookType);
            }
        });
        assertEquals(48, render(new TravelersAzureAnimalRenderer(new EntityRendererProvider.Context(), hooked), mob).vertexCount(hookType));
    }

    private static TravelersAnimal<TestAnimal> animal(boolean special) {
        TravelersAnimalAttributes<TestAnimal> ground = TestHost.ANIMALS.get(Kind.GROUND).getAnimalAttributes();
        // A second animal, named other, copies the GROUND animal's entity attribute properties;
        // the boolean in the sixth position of EntityBaseProperties is the special-renderer flag.
        return new TravelersAnimal<>(new TravelersAnimalAttributes<>("testmod", "other", new EntityBaseProperties<>(
                new GeoSingleTextureLocator<>(), 0.5, 30, 1.0, 10f, special, List.of()), ground.getEntityAttributeProperties()));
    }
}
