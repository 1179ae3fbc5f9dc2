/*
 * Mixin accessor for ServerLevel's navigatingMobs set, which ServerLevelMixin walks on each block
 * update it intercepts.
 */
package travelers.mixin;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerLevel.class)
public interface ServerLevelAccessor {
    @Accessor("navigatingMobs")
    Set<Mob> travelers$getNavigatingMobs();
}
