// Stand-in for Minecraft 1.20.1's Player, so the mod runs here.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * The game's Player takes no type argument.
     */
    protected Player(EntityType<?> type, Level level) {
        super(cast(type), level);
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> cast(EntityType<?> type) {
        return (EntityType<? extends LivingEntity>) type;
    }
}
