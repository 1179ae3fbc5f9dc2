/*
 * Tests that TravelersRegistry queues entries in PlatformHelper.registryMap and builds them when a
 * RegisterEvent for the matching registry is posted on the mod event bus. Tests run in @Order
 * order; the fourth locks PlatformHelper and afterwards resets its private locked flag through
 * reflection. After each test, dropQueued removes every queued entry in the regmod namespace, so
 * one test's entries are not built by a later test's events.
 */
package travelers.util.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Supplier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import travelers.TestHost;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TravelersRegistryTest {
    private static final ResourceKey<Registry<Object>> THINGS = ResourceKey.createRegistryKey(new ResourceLocation("testmod", "things"));
    private static final Registry<Object> REGISTRY = BuiltInRegistries.byKey(THINGS);

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @AfterEach
    void dropQueued() {
        // Matches on the namespace, so every entry any test queued under regmod goes, built or
        // not.
        PlatformHelper.registryMap.removeIf(o -> o.location().m_135827_().equals("regmod"));
    }

    private static void post(ResourceKey<? extends Registry<?>> key) {
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(key));
    }

    @Test
    @Order(1)
    void objectIsBuiltOnceOnItsRegistryEvent() {
        AtomicInteger built = new AtomicInteger();
        TravelersRegistry<Object> registry = new TravelersRegistry<>(REGISTRY, "regmod").storeValues();
        Supplier<Object> thing = registry.register("thing", () -> "thing" + built.incrementAndGet());
        // An event for the biome registry must leave the entry unbuilt, so the count stays at 0.
        post(Registries.f_256952_);
        assertEquals(0, built.get());
        post(THINGS);
        assertEquals("thing1", REGISTRY.get(new ResourceLocation("regmod", "thing")));
        // thing1 from both lookups, with the count at 1, shows the factory ran exactly once for
        // the event, the registry and the supplier.
        assertEquals("thing1", thing.get());
        // storeValues keeps the very supplier that register returned, under the entry's name.
        assertSame(thing, registry.getValues().get("thing"));
        assertEquals(1, built.get());
    }

    @Test
    @Order(2)
    void aFailingSupplierDoesNotStopTheOthers() {
        TravelersRegistry<Object> registry = new TravelersRegistry<>(REGISTRY, "regmod");
        registry.register("broken", () -> {
            throw new IllegalStateException("broken");
        });
        registry.register("fine", () -> "fine");
        post(THINGS);
        // The throwing factory leaves no entry under regmod:broken, yet the same event still
        // registers regmod:fine.
        assertNull(REGISTRY.get(new ResourceLocation("regmod", "broken")));
        assertEquals("fine", REGISTRY.get(new ResourceLocation("regmod", "fine")));
    }

    @Test
    @Order(3)
    void blocksAreBuiltBeforeItemsRegister() {
        List<String> order = new ArrayList<>();
        new TravelersRegistry<>(BuiltInRegistries.byKey(Registries.f_256913_), "regmod").register("egg", () -> {
            order.add("item");
            return "egg";
        });
        new TravelersRegistry<Block>(BuiltInRegistries.byKey(Registries.f_256747_), "regmod").register("rock", () -> {
            order.add("block");
            return new Block(Shapes.block(), Fluids.EMPTY);
        });
        // Only the egg's registry event is posted, yet the block factory runs first, so that event
        // builds queued blocks before its own entries.
        post(Registries.f_256913_);
        assertEquals(List.of("block", "item"), order);
    }

    @Test
    @Order(4)
    void afterLockRegisteringQueuesNothingAndGivesNull() throws Exception {
        Field locked = PlatformHelper.class.getDeclaredField("locked");
        locked.setAccessible(true);
        // Size before locking, to show that the late register queues nothing.
        int queued = PlatformHelper.registryMap.size();
        PlatformHelper.lock();
        try {
            TravelersRegistry<Object> registry = new TravelersRegistry<>(REGISTRY, "regmod").storeValues();
            // Once locked, register returns null and queues nothing, though storeValues still
            // records the name.
            assertNull(registry.register("late", () -> "late"));
            assertTrue(registry.getValues().containsKey("late"));
            assertEquals(queued, PlatformHelper.registryMap.size());
        } finally {
            // A null receiver works because locked is static; clearing it lets later tests
            // register again.
            locked.setBoolean(null, false);
        }
    }
}
