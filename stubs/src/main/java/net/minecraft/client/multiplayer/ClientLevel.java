// Stand-in for Minecraft 1.20.1's ClientLevel, so the mod runs here: a client-side level that lists
// its entities for rendering. Plain: new ClientLevel(), addEntity, removeEntity.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() {
        return Collections.unmodifiableList(entities);
    }

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
