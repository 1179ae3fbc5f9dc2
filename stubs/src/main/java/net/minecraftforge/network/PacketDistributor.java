// Stand-in for Forge 47's PacketDistributor, so the mod runs here. A target lists the server players it reaches.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    // Everyone tracking the entity, not the entity itself: here, the other players in its level.
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> playersIn(e.m_9236_(), e));
    // Everyone tracking the chunk: here, the players in its level.
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(c -> playersIn(c.getLevel(), null));

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input.get()));
    }

    private static List<ServerPlayer> playersIn(Level level, Entity except) {
        List<ServerPlayer> out = new ArrayList<>();
        if (level instanceof ServerLevel server) {
            for (Entity e : server.getEntities()) {
                if (e instanceof ServerPlayer p && e != except) out.add(p);
            }
        }
        return out;
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        // Plain: the receiving players, looked up when the message is sent.
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
