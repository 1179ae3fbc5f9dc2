/*
 * Hooks ServerLevel's block-update broadcast so that a changed block clears the position from the
 * level's Travelers cache. It then checks each navigating SmartAnimalBase whose navigation
 * controller is not null, asynchronously, for whether its path must be recomputed. Mobs of other
 * types are left untouched.
 */
package travelers.mixin.world;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersMain;
import travelers.mixin.ServerLevelAccessor;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;

@Mixin(ServerLevel.class)
public class ServerLevelMixin {

    @Inject(method = "sendBlockUpdated", at = @At(value = "FIELD", target = "Lnet/minecraft/server/level/ServerLevel;isUpdatingNavigations:Z", opcode = Opcodes.PUTFIELD))
    private void injectCustomPathfinding(BlockPos pPos, BlockState pOldState, BlockState pNewState, int pFlags, CallbackInfo ci) {
        // Every later search reads the changed block afresh, whatever the mobs.
        TravelersMain.getCache((ServerLevel)(Object)this).invalidate(pPos);
        Set<Mob> navigatingMobs = ((ServerLevelAccessor)(Object)this).travelers$getNavigatingMobs();
        for (Mob navigatingMob : navigatingMobs) {
            // Only SmartAnimalBase mobs reach the custom controller. getNavigationController() can
            // be null, and those mobs are skipped.
            if (navigatingMob instanceof SmartAnimalBase base) {
                TravelersPathNavigation nav = base.getNavigationController();
                if (nav != null) {
                    // The dirty mark and forced recompute for pPos happen only after the
                    // asynchronous check completes with true.
                    nav.shouldRecomputePathAsync(pPos).thenAccept(shouldRecompute -> {
                        if (shouldRecompute) {
                            // Marking pPos dirty before recomputePath(true) lets the forced
                            // recompute run with that node already flagged.
                            nav.getNodeEvaluator().markDirty(pPos);
                            nav.recomputePath(true);

                        }
                    });

                }
            }
        }
    }

}
