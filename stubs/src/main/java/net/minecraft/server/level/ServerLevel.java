// Stand-in for Minecraft 1.20.1's ServerLevel, so the mod runs here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    // The mobs whose navigation follows block changes (the mod's accessor reads it by this name).
    private final Set<Mob> navigatingMobs = new HashSet<>();
    // True while a block change is handed to the navigating mobs (the mod's mixin targets its writes).
    boolean isUpdatingNavigations;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // addFreshEntity
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (entity instanceof Mob mob) {
            navigatingMobs.add(mob);
        }
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    // One game tick: time, then every entity, then the server's queued tasks.
    public void tick() {
        tickTime();
        for (Entity entity : new ArrayList<>(entities)) {
            entity.m_8119_();
        }
        server.runTasks();
    }

    // Marks the span in which the navigating mobs hear of the change; the mod's mixin hooks the first write.
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        this.isUpdatingNavigations = true;
        this.isUpdatingNavigations = false;
    }
}
