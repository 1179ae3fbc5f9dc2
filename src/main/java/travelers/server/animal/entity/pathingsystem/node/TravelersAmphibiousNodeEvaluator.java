package travelers.server.animal.entity.pathingsystem.node;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

/**
 * Walking evaluator for mobs at home on land and in water. In water the nodes straight above and
 * below are offered too, so paths can dive and surface. With shallow set, water lying more than one
 * block under the surface costs more, one point per extra block of depth.
 */
public class TravelersAmphibiousNodeEvaluator extends TravelersWalkNodeEvaluator {
    /**
     * Depth counting stops here, so the extra cost never passes this many points.
     */
    private static final int MAX_COUNTED_DEPTH = 8;
    private boolean shallow;

    public TravelersAmphibiousNodeEvaluator(boolean shallow) {
        this.shallow = shallow;
    }

    public void setShallow(boolean shallow) {
        this.shallow = shallow;
    }

    @Override
    public TravelersNodeEvaluator copy() {
        TravelersAmphibiousNodeEvaluator nodeEvaluator = new TravelersAmphibiousNodeEvaluator(this.shallow);
        this.applyDefaultProperties(nodeEvaluator);
        nodeEvaluator.setCanClimb(this.isCanClimb());
        nodeEvaluator.setCanClimbAnyBlock(this.isCanClimbAnyBlock());
        return nodeEvaluator;
    }

    @Override
    protected boolean isAmphibious() {
        return true;
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] outputArray, TravelersNode fromNode) {
        int count = super.getNeighbors(outputArray, fromNode);
        if (this.getPathType(fromNode.x, fromNode.y, fromNode.z) == TravelersPathType.WATER) {
            TravelersNode above = this.findWaterNode(fromNode.x, fromNode.y + 1, fromNode.z);
            if (this.isNeighborValid(above, fromNode)) outputArray[count++] = above;
            TravelersNode below = this.findWaterNode(fromNode.x, fromNode.y - 1, fromNode.z);
            if (this.isNeighborValid(below, fromNode)) outputArray[count++] = below;
        }
        return count;
    }

    @Override
    @Nullable
    protected TravelersNode findAcceptedNode(TravelersNode fromNode, int x, int y, int z, int verticalDeltaLimit, double nodeFloorLevel, Direction direction, TravelersPathType pathTypeAtCurrent) {
        TravelersNode node = super.findAcceptedNode(fromNode, x, y, z, verticalDeltaLimit, nodeFloorLevel, direction, pathTypeAtCurrent);
        if (node != null && node.type == TravelersPathType.WATER) {
            this.addDepthCost(node);
        }
        return node;
    }

    /**
     * A vertical step is only taken into water the mob can pass and fit in.
     */
    @Nullable
    private TravelersNode findWaterNode(int x, int y, int z) {
        TravelersPathType type = this.getPathType(x, y, z);
        float malus = this.mob.getPathfindingMalus(type);
        if (type != TravelersPathType.WATER || malus < 0.0F || !this.canMobStandAt(x, y, z)) {
            return null;
        }
        TravelersNode node = this.getNodeAndUpdateCostToMax(x, y, z, type, malus);
        this.addDepthCost(node);
        return node;
    }

    /**
     * Raises the node's cost to the water malus plus its depth cost. Taking the max keeps the cost
     * the same however often the node is offered.
     */
    private void addDepthCost(TravelersNode node) {
        if (!this.shallow) return;
        int waterAbove = 0;
        while (waterAbove < MAX_COUNTED_DEPTH && this.getPathType(node.x, node.y + waterAbove + 1, node.z) == TravelersPathType.WATER) {
            waterAbove++;
        }
        // The top water cell has no water above it and the cell beneath it one; only deeper cells
        // cost more.
        if (waterAbove > 1) {
            node.costMalus = Math.max(node.costMalus, this.mob.getPathfindingMalus(TravelersPathType.WATER) + waterAbove - 1);
        }
    }
}
