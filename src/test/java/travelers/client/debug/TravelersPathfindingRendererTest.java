/*
 * Checks TravelersPathfindingRenderer in two ways. End to end, a mob navigating in a server level
 * should get its path onto the client's debug renderer. Directly, hand-built TravelersPath objects
 * are passed to addPath and drawn into a recording BufferSource. Results are read as vertex counts
 * per render type, label texts and the colour of each filled box. navigate swaps the client's
 * DebugRenderer and the "testmod" entry of TravelersDebug.ENABLED_DEBUGS, then puts both back in
 * finally so shared state stays as it was; the last test ages a stored entry through the
 * renderer's private paths map.
 */
package travelers.client.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.TravelersDebug;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;
import travelers.util.TravelersDebugAdditions;

class TravelersPathfindingRendererTest {
    /**
     * The vertex count under this type equals the number of path nodes drawn, one vertex per node,
     * in both the end-to-end test and the hand-built ones.
     */
    private static final RenderType LINE = RenderType.m_269399_(6.0D);

    /** What DebugRendererMixin adds to Minecraft's debug renderer. */
    static final class MixedDebugRenderer extends DebugRenderer implements TravelersDebugAdditions {
        /**
         * Each instance has one path renderer, returned by the accessor and also read directly as
         * debug.paths by the tests.
         */
        final TravelersPathfindingRenderer paths = new TravelersPathfindingRenderer();

        @Override
        public TravelersPathfindingRenderer travelers$getPathfindingRenderer() {
            return paths;
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource.BufferSource buffers, double camX, double camY, double camZ) {
            // Vanilla debug rendering runs first, then the path renderer with the same pose,
            // buffers and camera; without the second call the end-to-end test would find nothing
            // drawn.
            super.render(poseStack, buffers, camX, camY, camZ);
            paths.m_7790_(poseStack, buffers, camX, camY, camZ);
        }
    }

    /**
     * Runs one navigation with the switch on or off and with or without a ServerPlayer in the
     * level, waiting up to 2000 ticks for a path, and returns that path.
     */
    private static TravelersPath navigate(MixedDebugRenderer debug, boolean switchOn, boolean player) {
        Minecraft mc = Minecraft.m_91087_();
        // The previous debug renderer and switch state are saved so that finally can restore them
        // even when the spawn or tickUntil throws.
        DebugRenderer saved = mc.f_91064_;
        boolean wasOn = TravelersDebug.ENABLED_DEBUGS.contains("testmod");
        mc.f_91064_ = debug;
        if (switchOn) TravelersDebug.ENABLED_DEBUGS.add("testmod");
        else TravelersDebug.ENABLED_DEBUGS.remove("testmod");
        try {
            ServerLevel level = TestHost.level(TestHost.layer('#', 10));
            // The player is what tracks the mob; the second test relies on a run without it
            // leaving nothing to draw.
            if (player) level.addFreshEntity(new ServerPlayer(level));
            TestAnimal mob = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
            mob.getNavigationController().moveTo(8.5, 1, 8.5);
            TestHost.tickUntil(level, () -> mob.getNavigationController().getPath() != null, 2000);
            level.tick();
            return mob.getNavigationController().getPath();
        } finally {
            mc.f_91064_ = saved;
            if (wasOn) TravelersDebug.ENABLED_DEBUGS.add("testmod");
            else TravelersDebug.ENABLED_DEBUGS.remove("testmod");
        }
    }

    private static MultiBufferSource.BufferSource draw(DebugRenderer.SimpleDebugRenderer renderer) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.m_7790_(new PoseStack(), buffers, 0, 0, 0);
        return buffers;
    }

    @Test
    void aNavigatingMobsPathReachesTheTrackingClientAndIsDrawn() {
        MixedDebugRenderer debug = new MixedDebugRenderer();
        TravelersPath path = navigate(debug, true, true);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        debug.render(new PoseStack(), buffers, 0, 0, 0);
        // Drawing through the mixed renderer's render shows the path arrived: one LINE vertex per
        // node, and the first label begins with the first node's type followed by " | ".
        assertEquals(path.getNodeCount(), buffers.vertexCount(LINE));
        assertTrue(buffers.texts().get(0).startsWith(path.getNode(0).type + " | "));
        // the target pillar plus one marker per node
        assertEquals(24 * (1 + path.getNodeCount()), buffers.vertexCount(RenderType.debugFilledBox()));
    }

    @Test
    void nothingIsSentWithoutTheModsSwitchOrATrackingPlayer() {
        MixedDebugRenderer debug = new MixedDebugRenderer();
        // Both runs share one renderer: the first keeps the switch off with a player present, the
        // second turns it on with no player, and neither may leave a path to draw.
        navigate(debug, false, true);
        navigate(debug, true, false);
        assertTrue(draw(debug.paths).renderTypes().isEmpty());
    }

    private static TravelersNode node(int x, TravelersPathType type) {
        TravelersNode node = new TravelersNode(x, 1, 0);
        node.type = type;
        return node;
    }

    @Test
    void drawsStartNextAndOtherNodesWithLabelsAndSetsSkippingFarNodes() {
        // The node at x 200 lies far from its neighbours, so only four of the five nodes give a
        // LINE vertex, and three labels come out.
        List<TravelersNode> nodes = new ArrayList<>(List.of(node(0, TravelersPathType.WALKABLE), node(1, TravelersPathType.WALKABLE),
                node(2, TravelersPathType.OPEN), node(200, TravelersPathType.OPEN), node(3, TravelersPathType.OPEN)));
        TravelersPath path = new TravelersPath(nodes, new BlockPos(3, 1, 0), true);
        // Index 1 makes the node at x 1 the next node, which gets its own colour 255,216,0, while
        // index 0 stays the green start.
        path.setNextNodeIndex(1);
        // DebugData carries two node arrays and the target set; the target at (3, 1, 0) gives the
        // pillar box listed first.
        path.setDebugData(new TravelersPath.DebugData(new TravelersNode[] {node(300, TravelersPathType.OPEN)},
                new TravelersNode[] {node(5, TravelersPathType.OPEN)}, Set.of(new TravelersTarget(3, 1, 0))));
        TravelersPathfindingRenderer renderer = new TravelersPathfindingRenderer();
        renderer.addPath(7, path, 1f);
        MultiBufferSource.BufferSource buffers = draw(renderer);

        assertEquals(4, buffers.vertexCount(LINE));
        assertEquals(List.of("WALKABLE | 0.00", "OPEN | 0.00", "OPEN | 0.00"), buffers.texts());
        List<MultiBufferSource.BufferSource.Vertex> boxes = buffers.vertices(RenderType.debugFilledBox());
        List<String> colours = new ArrayList<>();
        // Each filled box takes 24 vertices, so the first vertex of every group of 24 gives that
        // box's colour.
        for (int i = 0; i < boxes.size(); i += 24) {
            MultiBufferSource.BufferSource.Vertex v = boxes.get(i);
            colours.add(v.red + "," + v.green + "," + v.blue);
        }
        // pillar, start, next, two plain nodes, closed set, open set
        assertEquals(List.of("0,255,0", "0,255,0", "255,216,0", "51,153,255", "51,153,255", "255,76,76", "76,255,255"), colours);
    }

    @Test
    void keepsAPathUntilItIsDoneOrOldAndReplacesItByMob() throws Exception {
        TravelersPathfindingRenderer renderer = new TravelersPathfindingRenderer();
        TravelersPath first = new TravelersPath(new ArrayList<>(List.of(node(0, TravelersPathType.WALKABLE))), new BlockPos(0, 1, 0), true);
        TravelersPath second = new TravelersPath(new ArrayList<>(List.of(node(0, TravelersPathType.WALKABLE), node(1, TravelersPathType.WALKABLE))),
                new BlockPos(1, 1, 0), true);
        // Both paths go in under key 1 and the later one replaces the first, which is why two LINE
        // vertices appear, matching the second path's two nodes.
        renderer.addPath(1, first, 1f);
        renderer.addPath(1, second, 1f);
        // TravelersDebug.debugPath is global, so its value is saved and put back in finally; while
        // it is false, nothing is drawn at all.
        boolean debugPath = TravelersDebug.debugPath;
        try {
            TravelersDebug.debugPath = false;
            assertTrue(draw(renderer).renderTypes().isEmpty());
            TravelersDebug.debugPath = true;
            assertEquals(2, draw(renderer).vertexCount(LINE));
            // Next index 2 equals the node count, so the path counts as finished: it is drawn on
            // the next call and gone on the one after.
            second.setNextNodeIndex(2);
            assertEquals(2, draw(renderer).vertexCount(LINE));
            assertTrue(draw(renderer).renderTypes().isEmpty());

            // a path reported over five seconds ago is drawn once more, then dropped
            renderer.addPath(2, first, 1f);
            // Reflection replaces the stored entry with one built through the first declared
            // constructor of its class, using the same path and float but a timestamp 5001 below
            // Util.m_137550_().
            Field field = TravelersPathfindingRenderer.class.getDeclaredField("paths");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Integer, Object> paths = (Map<Integer, Object>) field.get(renderer);
            Constructor<?> data = paths.get(2).getClass().getDeclaredConstructors()[0];
            data.setAccessible(true);
            paths.put(2, data.newInstance(first, 1f, Util.m_137550_() - 5001));
            assertEquals(1, draw(renderer).vertexCount(LINE));
            assertTrue(draw(renderer).renderTypes().isEmpty());
        } finally {
            TravelersDebug.debugPath = debugPath;
        }
    }
}
