// Stand-in for Minecraft 1.20.1's Path, so the mod runs here.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private Node[] openSet = new Node[0];
    private Node[] closedSet = new Node[0];
    private Set<Target> targetNodes = Set.of();

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    /** Keeps the search's open and closed sets and targets for debug views. */
    public void m_164709_(Node[] openSet, Node[] closedSet, Set<Target> targetNodes) {
        this.openSet = openSet;
        this.closedSet = closedSet;
        this.targetNodes = targetNodes;
    }
}
