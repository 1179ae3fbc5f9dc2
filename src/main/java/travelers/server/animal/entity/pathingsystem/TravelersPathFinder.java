/*
 * Runs a weighted A* search over nodes from a TravelersNodeEvaluator toward several candidate
 * destinations at once, and stops as soon as any destination is within accuracy. findPath prepares
 * a private copy of the evaluator, turns each destination into a TravelersTarget, sizes the search
 * budget and calls findPathInternal, which expands nodes from a TravelersBinaryHeap ordered by f.
 * While scoring nodes, getBestH passes each node and its distance to every target through
 * updateBest. After the loop, each target's best node is walked back through cameFrom to build the
 * returned TravelersPath. When no target was reached, the path ending nearest a target is returned
 * with reached set to false.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.PathNavigationRegion;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersBinaryHeap;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersPathFinder {
    
    /**
     * Per-thread neighbor buffer, so concurrent searches on pool threads each reuse their own
     * array; getNeighbors fills it and returns how many entries are valid.
     */
    private static final ThreadLocal<TravelersNode[]> THREAD_NEIGHBORS = ThreadLocal.withInitial(() -> new TravelersNode[64]);
    
    private static final int BASE_MAX_VISITED_NODES = 300;

    private final TravelersNodeEvaluator nodeEvaluator;
    
    public TravelersPathFinder(TravelersNodeEvaluator nodeEvaluator) {
        this.nodeEvaluator = nodeEvaluator;
    }
    
    @Nullable
    public CompletableFuture<TravelersPath> findPathAsync(PathNavigationRegion region, SmartAnimalBase mob, 
            Set<BlockPos> validDestinations, float maxRange, int accuracy, float multiplier) {
        // Runs findPath on the common ForkJoinPool; the future completes with null when there is
        // no start node or no target yields a path.
        return CompletableFuture.supplyAsync(() -> findPath(region, mob, validDestinations, maxRange, accuracy, multiplier));
    }
    
    @Nullable
    public TravelersPath findPath(PathNavigationRegion pRegion, SmartAnimalBase mob, 
            Set<BlockPos> validDestinations, float maxRange, int accuracy, float multiplier) {
        // Each search works on its own evaluator copy, so async searches do not share evaluator
        // state; done() is called on both return paths.
        TravelersNodeEvaluator evaluator = this.nodeEvaluator.copy();
        TravelersBinaryHeap heap = new TravelersBinaryHeap();
        List<TravelersTarget> targets = new ArrayList<>(validDestinations.size());
        Set<TravelersTarget> reachedTargets = new HashSet<>(validDestinations.size());
        //Pre-Checks
        evaluator.prepare(pRegion, mob);
        // prepare must run before this, because getStart and getTarget depend on the region and
        // mob it was given.
        TravelersNode start = evaluator.getStart();
        if(start == null) {
           evaluator.done(); 
           return null;
        }
        for(BlockPos validPos : validDestinations) {
            TravelersTarget target = evaluator.getTarget(validPos.m_123341_(), validPos.m_123342_(), validPos.m_123343_());
            // The exact BlockPos is kept on the target so the returned path carries the requested
            // destination.
            target.setTargetPos(validPos);
            targets.add(target);
        }
        // Scales 300 by the multiplier, clamped to at least 0.5: a multiplier of 2 gives 600
        // nodes, and a multiplier of 0.2 is raised to 0.5, giving 150.
        int maxVisitedNodes = Math.max(100, (int)(BASE_MAX_VISITED_NODES * Math.max(0.5F, multiplier)));
        // RUN
        TravelersPath path = this.findPathInternal(evaluator, heap, reachedTargets, targets, start, maxRange, accuracy, maxVisitedNodes);
        evaluator.done();
        return path;
    }
    
    @Nullable
    private TravelersPath findPathInternal(TravelersNodeEvaluator evaluator, TravelersBinaryHeap heap, 
            Set<TravelersTarget> reachedTargets, List<TravelersTarget> targets, TravelersNode start, 
            float maxRange, int accuracy, int maxVisitedNodes) {
        TravelersNode[] neighbors = THREAD_NEIGHBORS.get();
        //Starting Node
        start.g = 0.0F;
        start.walkedDistance = 0.0F;
        // Unlike neighbors, the start's heuristic is not multiplied by 1.5.
        start.h = this.getBestH(targets, start);
        start.f = start.h;
        start.cameFrom = null;
        start.closed = false;
        heap.insert(start);
        //Calculated Path
        int calculatedNodesCount = 0;
        // The post-increment caps the loop at maxVisitedNodes pops, even if the heap still holds
        // nodes.
        while (!heap.isEmpty() && calculatedNodesCount++ < maxVisitedNodes) {
            TravelersNode currentNode = heap.pop();
            currentNode.closed = true;
            for(TravelersTarget target : targets)
                if(!target.isReached() && currentNode.distanceManhattan(target) < accuracy) {
                    target.setReached(true);
                    reachedTargets.add(target);
                }
            // Stops at the first pop that reaches any target; the remaining targets are not
            // pursued.
            if(!reachedTargets.isEmpty()) break;
            float distFromStart = currentNode.distanceTo(start);
            // A node whose straight-line distance from the start is maxRange or more is closed but
            // not expanded.
            if (distFromStart >= maxRange) continue;
            int neighborsCount = evaluator.getNeighbors(neighbors, currentNode);
            for(int i = 0; i < neighborsCount; ++i) {
                TravelersNode neighborNode = neighbors[i];
                // Closed nodes are final; below, the 1.0E-6 margin stops near-equal costs from
                // re-queuing a node that is already open.
                if(neighborNode.closed) continue;
                float distToNeighbor = currentNode.distanceTo(neighborNode);
                float tentativeG = currentNode.g + distToNeighbor + neighborNode.costMalus; // Cost through the current node
                // Length exceeded or no better route
                if(neighborNode.walkedDistance >= maxRange || (neighborNode.inOpenSet() && (tentativeG >= (neighborNode.g - 1.0E-6F)))) continue;
                // Assign Next Future Node
                neighborNode.walkedDistance = currentNode.walkedDistance + distToNeighbor;
                neighborNode.cameFrom = currentNode;
                neighborNode.g = tentativeG;
                // Weighting the heuristic by 1.5 favours nodes nearer a target over cost already
                // paid, so fewer nodes are expanded at the price of possibly longer routes.
                neighborNode.h = this.getBestH(targets, neighborNode) * 1.5F;
                neighborNode.f = neighborNode.g + neighborNode.h;
                // An open node is re-ordered in place; any other node enters the heap.
                if(neighborNode.inOpenSet()) heap.changeCost(neighborNode, neighborNode.f);
                else heap.insert(neighborNode);
            }
        }
        // Reached targets take priority; otherwise the search falls back to the path that ends
        // closest to any target.
        return reachedTargets.isEmpty() ? this.getClosestUnreachedPath(targets) : this.getBestReachedPath(reachedTargets);
    }

    /**
     * Returns the straight-line distance to the nearest target, comparing squared distances and
     * taking one square root at the end. For a node at (0,0,0) with targets at (3,4,0) and
     * (0,0,10), it compares 25 and 100 and returns 5. Each target also receives its own distance
     * and the node through updateBest, which is what getBestNode later reads.
     */
    private float getBestH(List<TravelersTarget> targets, TravelersNode node) {
        float bestDistance = Float.MAX_VALUE;
        for(TravelersTarget target : targets) {
            float distLinear, distSquare;
            distLinear = node.x - target.x;
            distSquare = distLinear * distLinear;
            distLinear = node.y - target.y;
            distSquare += distLinear * distLinear;
            distLinear = node.z - target.z;
            distSquare += distLinear * distLinear;
            if (distSquare < bestDistance) bestDistance = distSquare;
            distLinear = (float)Math.sqrt(distSquare);
            target.updateBest(distLinear, node);
        }
        return (float)Math.sqrt(bestDistance);
    }
    
    @Nullable
    private TravelersPath getClosestUnreachedPath(List<TravelersTarget> targets) {
        TravelersPath bestPath = null;
        int bestNodesCount = Integer.MAX_VALUE;
        double bestDistance = Double.MAX_VALUE;
        for (TravelersTarget target : targets) {
            TravelersNode node = target.getBestNode();
            if (node == null) continue;
            // Ranks paths by the Manhattan distance from end node to target, breaking ties by
            // fewer nodes; the result is null when no target recorded a best node.
            TravelersPath path = this.reconstructPath(node, target.getTargetPos(), false);
            if (path == null) continue;
            double distance = path.getDistToTarget();
            int nodesCount = path.getNodeCount();
            if (distance < bestDistance || (distance == bestDistance && nodesCount < bestNodesCount)) {
                bestPath = path;
                bestDistance = distance;
                bestNodesCount = nodesCount;
            }
        }
        return bestPath;
    }
    
    @Nullable
    private TravelersPath getBestReachedPath(Set<TravelersTarget> targets) {
        TravelersPath bestPath = null;
        int bestNodesCount = Integer.MAX_VALUE;
        for (TravelersTarget target : targets) {
            TravelersNode node = target.getBestNode();
            if (node == null) continue;
            TravelersPath path = this.reconstructPath(node, target.getTargetPos(), true);
            if (path == null) continue;
            int nodesCount = path.getNodeCount();
            // Among reached targets, the path with the fewest nodes wins; on a tie, the first one
            // met while iterating the HashSet is kept.
            if (nodesCount < bestNodesCount) {
                bestPath = path;
                bestNodesCount = nodesCount;
            }
        }
        return bestPath;
    }
    
    @Nullable
    private TravelersPath reconstructPath(TravelersNode finalNode, BlockPos target, boolean reachesTarget) {
        if(finalNode == null) return null;
        // Create Path
        List<TravelersNode> list = new ArrayList<TravelersNode>();
        // Loop back through the cameFrom relations from the Current End (Destination) Back to the Start (Initialized by Path Finders)
        TravelersNode node = finalNode;
        // Walks cameFrom back to the start, whose cameFrom was set to null, then reverses the list
        // so index 0 is the start.
        while(node != null) {
            list.add(node);
            node = node.cameFrom;
        }
        Collections.reverse(list);
        return new TravelersPath(list, target, reachesTarget);
    }
}
