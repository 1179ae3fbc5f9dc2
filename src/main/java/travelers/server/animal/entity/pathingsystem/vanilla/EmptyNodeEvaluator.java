package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Target;

import org.jetbrains.annotations.NotNull;

/**
 * A NodeEvaluator does the pathing calculations for vanilla pathfinding. It's only added, because PathFinder requires
 * one to be set.
 * Has no actual functionality and returns constants or nothing for methods.
 */
public class EmptyNodeEvaluator extends NodeEvaluator {

    public EmptyNodeEvaluator() {
    }

    /**
     * Start and target are built from the same three values of f_77313_, so they always coincide.
     */
    @NotNull
    @Override
    public Node m_7171_() {
        return new Node(this.f_77313_.m_146903_(), this.f_77313_.m_146904_(), this.f_77313_.m_146907_());
    }

    /**
     * pX, pY and pZ are ignored; the target is the same position as the start node.
     */
    @NotNull
    @Override
    public Target m_7568_(double pX, double pY, double pZ) {
        return new Target(this.f_77313_.m_146903_(), this.f_77313_.m_146904_(), this.f_77313_.m_146907_());
    }

    /**
     * Reports zero neighbours and never writes to pOutputArray, so no node is ever expanded.
     */
    @Override
    public int m_6065_(Node @NotNull [] pOutputArray, @NotNull Node pPoint) {
        return 0;
    }

    /**
     * Every position reads as BLOCKED, whatever the coordinates or mob.
     */
    @Override
    public @NotNull BlockPathTypes m_7209_(@NotNull BlockGetter pBlockaccess, int pX, int pY, int pZ, @NotNull Mob mob) {
        return BlockPathTypes.BLOCKED;
    }

    @Override
    public @NotNull BlockPathTypes m_8086_(@NotNull BlockGetter pBlockaccess, int pX, int pY, int pZ) {
        return BlockPathTypes.BLOCKED;
    }
}
