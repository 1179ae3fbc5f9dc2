/*
 * Adds debug data to each newly built Path, but only while TravelersMain.isDebugging() is true.
 */
package travelers.mixin.debug;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.Target;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersMain;

@Mixin(Path.class)
public abstract class PathMixin {

	@Shadow
	abstract void m_164709_(Node[] openSet, Node[] closedSet, Set<Target> targets);

	@Inject(method = "<init>", at = @At("TAIL"))
	private void onNew(List<Node> pNodes, BlockPos pTarget, boolean pReached, CallbackInfo ci) {
		if (TravelersMain.isDebugging()) {
			// Calls the shadowed m_164709_ with two empty node arrays and a Set.of holding one
			// Target. That Target copies the three coordinates of pTarget.
			this.m_164709_(new Node[0], new Node[0], Set.of(new Target(pTarget.m_123341_(), pTarget.m_123342_(), pTarget.m_123343_())));
		}
	}
}
