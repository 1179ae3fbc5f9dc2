/*
 * Draws debug overlays for mob paths. Callers store one path per mob id through addPath, and each
 * render pass draws every stored path and then discards those that are done or older than
 * LIFETIME. A path appears as a hue-graded line through its nodes, a pillar at its target, a
 * marker per node and, when debug data is attached, small cubes for the search's open and closed
 * sets. Nodes and the target are culled beyond 80 blocks, and nothing is drawn while
 * TravelersDebug.debugPath is off.
 */
package travelers.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

import travelers.TravelersDebug;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

public class TravelersPathfindingRenderer implements DebugRenderer.SimpleDebugRenderer {
    /**
     * Keyed by mob id, so a new path for the same mob replaces the old one; the concurrent map
     * tolerates puts while a render pass iterates and prunes it.
     */
    private final Map<Integer, PathData> paths = new ConcurrentHashMap<>();
    /**
     * Compared with the difference of two Util.m_137550_() readings, so an entry lives for 5000 of
     * that clock's units unless its path finishes first.
     */
    private static final long LIFETIME = 5000L;

    private record PathData(TravelersPath path, float maxDist, long created) {

    }

    private static void renderPath(PoseStack poseStack, MultiBufferSource bufferSource, PathData pathData, boolean debugNodes, boolean showTypes, double cameraX, double cameraY, double cameraZ) {
        // Returning here skips only the drawing; m_7790_ still prunes the stored entries
        // afterwards.
        if (!TravelersDebug.debugPath) {
            return;
        }

        TravelersPath path = pathData.path();

        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_269399_(6.0D));
        renderPathLine(poseStack, buffer, path, cameraX, cameraY, cameraZ);

        BlockPos target = path.getTarget();

        // The target pillar is drawn only when the target block's centre lies within 80 blocks of
        // the camera, the same cull distance used for nodes.
        if (distanceToCamera(target, cameraX, cameraY, cameraZ) <= 80.0F) {
            renderPillar(poseStack, bufferSource, target, cameraX, cameraY, cameraZ, 0.0F, 1.0F, 0.0F, 0.6F);
        }

        for (int i = 0; i < path.getNodeCount(); i++) {
            TravelersNode node = path.getNode(i);
            BlockPos nodePos = node.asBlockPos();

            if (distanceToCamera(nodePos, cameraX, cameraY, cameraZ) > 80.0F) {
                continue;
            }

            // Camera-relative position, centred in the block horizontally and lifted 0.1 so
            // markers sit just above the floor.
            double nx = node.x + 0.5 - cameraX;
            double ny = node.y + 0.1 - cameraY;
            double nz = node.z + 0.5 - cameraZ;

            // When the next-node index is 0, the start marker is drawn instead of the diamond,
            // because this check comes first.
            if (i == 0) {
                renderSphere(poseStack, bufferSource, nx, ny, nz, 0.3F, 0.0F, 1.0F, 0.0F, 0.8F);
            } else if (i == path.getNextNodeIndex()) {
                renderDiamond(poseStack, bufferSource, nx, ny, nz, 0.35F, 1.0F, 0.85F, 0.0F, 0.9F);
            } else {
                renderDisc(poseStack, bufferSource, nx, ny, nz, 0.25F, 0.2F, 0.6F, 1.0F, 0.7F);
            }

            if (showTypes) {
                boolean isFirst = i == 0;
                boolean isLast = i == path.getNodeCount() - 1;
                // Labels appear only at the first node, at the last node and wherever the node
                // type differs from the previous node's, e.g. types A A B B give labels at indices
                // 0, 2 and 3.
                boolean typeChange = !isFirst && !path.getNode(i - 1).type.equals(node.type);

                if (isFirst || isLast || typeChange) {
                    // Locale.ROOT keeps the cost formatted with a dot, e.g. 1.5 prints as "1.50".
                    DebugRenderer.m_269439_(poseStack, bufferSource, node.type + " | " +
                                    String.format(Locale.ROOT, "%.2f", node.costMalus),
                            node.x + 0.5, node.y + 0.9, node.z + 0.5,
                            -1, 0.02F, true, 0.0F, true);
                }
            }
        }

        // Search-set nodes are not distance-culled, unlike path nodes; closed nodes are drawn
        // reddish and open ones cyan.
        if (debugNodes && path.debugData() != null) {
            for (TravelersNode node : path.debugData().closedSet()) {
                double nx = node.x + 0.5 - cameraX;
                double ny = node.y + 0.1 - cameraY;
                double nz = node.z + 0.5 - cameraZ;
                renderSphere(poseStack, bufferSource, nx, ny, nz, 0.15F, 1.0F, 0.3F, 0.3F, 0.5F);
            }

            for (TravelersNode node : path.debugData().openSet()) {
                double nx = node.x + 0.5 - cameraX;
                double ny = node.y + 0.1 - cameraY;
                double nz = node.z + 0.5 - cameraZ;
                renderSphere(poseStack, bufferSource, nx, ny, nz, 0.15F, 0.3F, 1.0F, 1.0F, 0.5F);
            }
        }
    }

    private static void renderPathLine(PoseStack poseStack, VertexConsumer buffer, TravelersPath path, double cameraX, double cameraY, double cameraZ) {
        for (int i = 0; i < path.getNodeCount(); ++i) {
            TravelersNode node = path.getNode(i);
            if (!(distanceToCamera(node.asBlockPos(), cameraX, cameraY, cameraZ) > 80.0F)) {
                // Hue runs from 0 towards 1 along the path, e.g. a 4-node path uses 0, 0.25, 0.5
                // and 0.75, and the packed colour is split into 8-bit red, green and blue by
                // shifting 16, 8 and 0.
                float hue = (float) i / path.getNodeCount();
                int colour = Mth.m_14169_(hue, 1.0F, 1.0F);
                int r = colour >> 16 & 255;
                int g = colour >> 8 & 255;
                int b = colour & 255;
                buffer.m_252986_(poseStack.m_85850_().m_252922_(), (float) (node.x - cameraX + 0.5), (float) (node.y - cameraY + 0.5), (float) (node.z - cameraZ + 0.5)).m_6122_(r, g, b, 255).m_5752_();
            }
        }
    }

    private static float distanceToCamera(BlockPos pos, double cameraX, double cameraY, double cameraZ) {
        double dx = pos.m_123341_() + 0.5 - cameraX;
        double dy = pos.m_123342_() + 0.5 - cameraY;
        double dz = pos.m_123343_() + 0.5 - cameraZ;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * The disc, sphere and diamond helpers take camera-relative coordinates and draw axis-aligned
     * boxes. The disc is a slab 0.02 tall, the sphere a cube of half-width radius, and the diamond
     * runs from 0.1 below to 1.5 times size above, e.g. size 0.35 reaches 0.525 up.
     */
    private static void renderDisc(PoseStack poseStack, MultiBufferSource bufferSource, double x, double y, double z, float radius, float r, float g, float b, float a) {
        AABB box = new AABB(x - radius, y, z - radius, x + radius, y + 0.02, z + radius);
        DebugRenderer.m_269311_(poseStack, bufferSource, box, r, g, b, a);
    }

    private static void renderSphere(PoseStack poseStack, MultiBufferSource bufferSource, double x, double y, double z, float radius, float r, float g, float b, float a) {
        AABB box = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        DebugRenderer.m_269311_(poseStack, bufferSource, box, r, g, b, a);
    }

    private static void renderDiamond(PoseStack poseStack, MultiBufferSource bufferSource, double x, double y, double z, float size, float r, float g, float b, float a) {
        AABB box = new AABB(x - size, y - 0.1, z - size, x + size, y + size * 1.5, z + size);
        DebugRenderer.m_269311_(poseStack, bufferSource, box, r, g, b, a);
    }

    private static void renderPillar(PoseStack poseStack, MultiBufferSource bufferSource, BlockPos pos, double cameraX, double cameraY, double cameraZ, float r, float g, float b, float a) {
        // Unlike the other helpers, this one takes a block position and subtracts the camera
        // itself, giving a column half a block wide and two blocks tall, centred in the block.
        AABB box = new AABB(pos.m_123341_() + 0.25 - cameraX, pos.m_123342_() - cameraY, pos.m_123343_() + 0.25 - cameraZ, pos.m_123341_() + 0.75 - cameraX, pos.m_123342_() + 2.0 - cameraY, pos.m_123343_() + 0.75 - cameraZ);
        DebugRenderer.m_269311_(poseStack, bufferSource, box, r, g, b, a);
    }

    /**
     * Stamps the entry with the current clock reading, which starts its LIFETIME countdown; adding
     * again for the same mob id resets the countdown.
     */
    public void addPath(int mobId, TravelersPath path, float maxDist) {
        this.paths.put(mobId, new PathData(path, maxDist, Util.m_137550_()));
    }

    @Override
    public void m_7790_(PoseStack poseStack, MultiBufferSource source, double cameraX, double cameraY, double cameraZ) {
        if (this.paths.isEmpty()) {
            return;
        }
        long currentTime = Util.m_137550_();
        for (PathData pathData : this.paths.values()) {
            renderPath(poseStack, source, pathData, true, true, cameraX, cameraY, cameraZ);
        }

        // Pruning runs after drawing, so a path that is done is still drawn on the pass that
        // removes it.
        this.paths.entrySet().removeIf(e -> e.getValue().path.isDone() || currentTime - e.getValue().created > LIFETIME);
    }
}
