/*
 * Plays the host's part for the example mod and drives one walk from start to target. It sets the
 * client distribution and mod lists, registers the mod's listener classes, runs ExampleMod.init,
 * then posts the loading events in a fixed order and keeps the attribute, renderer and command
 * objects to inspect afterwards. The map file becomes blocks in a ServerLevel, layer by layer, and
 * gives the S and T positions. The walker is placed on S, sent to T, and each tick is set on its
 * next waypoint until navigation finishes or the tick budget runs out. Two debug commands run as a
 * player, and the process exits.
 */
package example;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import travelers.ClientGameEvents;
import travelers.NeoTravelers;
import travelers.NeoTravelersEvents;
import travelers.NeoTravelersEventsClient;
import travelers.ServerGameEvents;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

/**
 * Does the host's part: loads the mod and the example mod, posts the host's events, builds a server
 * level from a text map (see map.txt for the format), walks the animal from S to T and runs the
 * debug command. Usage: Main [map file]; the default is example/map.txt.
 */
public final class Main {
    /**
     * Upper bound on loop iterations; with the sleep below, 400 ticks take at least 400 * 50 ms =
     * 20 s of wall time.
     */
    private static final int TICK_BUDGET = 400;
    // The host's tick length; the path search runs on the mod's own threads meanwhile.
    private static final long MS_PER_TICK = 50;

    /**
     * The order matters: the listener classes are registered before any event is posted, and
     * ExampleMod.init sets WALKER before WALKER.getEntityType() is read.
     */
    public static void main(String[] args) throws Exception {
        // 1. The host: the client distribution, the loaded mods, the mod's listeners, the mod itself.
        FMLEnvironment.dist = Dist.CLIENT;
        // The same list goes to both the loading-time and the runtime mod list.
        List<String> mods = List.of("travelerslib", "azurelib", "geckolib");
        LoadingModList.set(mods);
        ModList.set(mods);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.register(NeoTravelersEvents.class);
        modBus.register(NeoTravelersEventsClient.class);
        MinecraftForge.EVENT_BUS.register(ServerGameEvents.class);
        MinecraftForge.EVENT_BUS.register(ClientGameEvents.class);
        // Constructed only after the listener classes are registered on both buses.
        new NeoTravelers();

        // 2. The dependent mod.
        ExampleMod.init();

        // 3. The host's loading events, in its order.
        modBus.post(new RegisterEvent(Registries.f_256939_));
        // Kept in a variable so its attribute map can be checked after posting; the renderer event
        // and dispatcher below are kept the same way.
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLLoadCompleteEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        // This dispatcher is reused in step 6 to execute the debug commands.
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        EntityType<?> type = ExampleMod.WALKER.getEntityType().get();
        System.out.println("Entity type " + EntityType.m_20613_(type) + ": attributes " + attributes.getAttributes().containsKey(type)
                + ", renderer " + renderers.getEntityRenderers().containsKey(type));

        // 4. The level, from the map file.
        Path mapFile = args.length > 0 ? Path.of(args[0]) : Files.exists(Path.of("example/map.txt")) ? Path.of("example/map.txt") : Path.of("map.txt");
        // fail exits the process, so nothing below runs without a readable map file.
        if (!Files.isRegularFile(mapFile)) {
            fail("no map file " + mapFile);
        }
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        ServerLevel level = new ServerLevel(server);
        // Both stay null unless the map has an S and a T; with several of either, the last one
        // read wins.
        BlockPos start = null, target = null;
        // y counts layers and z counts rows within a layer; x is the column.
        int y = 0, z = 0;
        for (String line : Files.readAllLines(mapFile)) {
            // Comment lines are skipped without advancing z, so they do not take up a row.
            if (line.startsWith("//")) continue;
            if (line.isBlank()) {
                // A blank line ends a layer; the next starts one block higher.
                if (z > 0) y++;
                z = 0;
                continue;
            }
            for (int x = 0; x < line.length(); x++) {
                BlockPos pos = new BlockPos(x, y, z);
                char c = line.charAt(x);
                // S and T cells place no block; they only record positions.
                if (c == 'S') start = pos;
                else if (c == 'T') target = pos;
                else level.setBlockAndUpdate(pos, block(mapFile, c));
            }
            // Each map line is one row, so the k-th row of a layer lies at z = k.
            z++;
        }
        if (start == null || target == null) {
            fail(mapFile + ": the map needs an S (start) and a T (target)");
        }
        System.out.println("Map " + mapFile + ": start " + at(start) + ", target " + at(target));

        // 5. The animal walks from S to T. The host's physics is not here: each tick the animal is
        // set on the waypoint the navigation handed to the move control.
        ExampleMod.Walker walker = (ExampleMod.Walker) type.create(level);
        // Adding 0.5 centres the walker on the block's x and z; y stays on the block's floor.
        walker.setPos(start.m_123341_() + 0.5, start.m_123342_(), start.m_123343_() + 0.5);
        level.addFreshEntity(walker);
        TravelersPathNavigation navigation = walker.getNavigationController();
        navigation.moveTo(target.m_123341_(), target.m_123342_(), target.m_123343_());
        TravelersPath shown = null;
        int tick = 0;
        // Ends when navigation reports done or after TICK_BUDGET ticks, whichever comes first.
        while (tick < TICK_BUDGET && !navigation.isDone()) {
            TravelersPath path = navigation.getPath();
            // The waypoint is read before level.tick(), so the walker is moved to the waypoint
            // that was current going into this tick. A null or finished path gives no move.
            Vec3 waypoint = path == null || path.isDone() ? null : path.getNextEntityPos(walker);
            level.tick();
            tick++;
            // Compared by identity, so each new path object is printed once, and a replacement
            // path is printed again.
            if (path != null && path != shown) {
                shown = path;
                System.out.println("Path found (" + path.getNodeCount() + " nodes, reaches target: " + path.canReach() + "):");
                for (TravelersNode node : path.getNodes()) {
                    System.out.println("  " + at(node.asBlockPos()) + " " + node.type);
                }
            }
            // Skipping a waypoint equal to the current position means ticks without movement print
            // nothing.
            if (waypoint != null && !waypoint.equals(walker.m_20182_())) {
                walker.setPos(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_);
                System.out.printf("Tick %d: reached %s, yaw %.1f, speed %.3f%n", tick, at(walker.m_20183_()), walker.m_146908_(), walker.getLastSpeed());
            }
            Thread.sleep(MS_PER_TICK);
        }
        // Null means no non-null path was ever seen during the loop.
        if (shown == null) {
            System.out.println("No path found");
        }
        // Arrival is judged by block position, so any point inside T's block counts.
        BlockPos end = walker.m_20183_();
        System.out.println(end.equals(target) ? "The animal arrived at T after " + tick + " ticks"
                : "The animal did not arrive: it stopped at " + at(end) + " after " + tick + " ticks");

        // 6. The debug command, as a player with permission 2.
        ServerPlayer player = new ServerPlayer(level);
        // Permission level 2 is passed with the player as the command source.
        CommandSourceStack source = new CommandSourceStack(player, 2);
        for (String command : List.of("travelers rendering path", "travelers rendering example_only")) {
            // Only the messages added by this command are printed, by slicing from the size before
            // it ran.
            int before = player.getReceivedMessages().size();
            dispatcher.execute(command, source);
            player.getReceivedMessages().subList(before, player.getReceivedMessages().size())
                    .forEach(reply -> System.out.println("/" + command + " -> " + reply.getString()));
        }
        // The mod's path search pool keeps the JVM alive.
        System.exit(0);
    }

    /**
     * Maps one map character to a block state. Unknown characters end the process with exit code
     * 1. S and T never reach here.
     */
    private static BlockState block(Path mapFile, char c) {
        return switch (c) {
            case '#' -> Blocks.f_50069_.m_49966_();
            case '.' -> Blocks.f_50016_.m_49966_();
            case '~' -> Blocks.f_49990_.m_49966_();
            case 'F' -> Blocks.f_50132_.m_49966_();
            case 'D' -> Blocks.f_50154_.m_49966_();
            case 'I' -> Blocks.f_50166_.m_49966_();
            default -> fail(mapFile + ": unknown map character '" + c + "'");
        };
    }

    /**
     * Formats a position as (x, y, z) for the printed output.
     */
    private static String at(BlockPos pos) {
        return "(" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")";
    }

    /**
     * The generic return type lets fail stand in any expression, such as a switch arm; the return
     * is never reached because System.exit does not return normally.
     */
    private static <T> T fail(String message) {
        System.err.println("Error: " + message);
        System.exit(1);
        return null;
    }
}
