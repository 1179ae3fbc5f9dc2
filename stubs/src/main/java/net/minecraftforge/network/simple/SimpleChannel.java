// Stand-in for Forge 47's SimpleChannel, so the mod runs here.
// Each send encodes the message (discriminator int first) into a FriendlyByteBuf, decodes it with the
// registered decoder and calls the handler once per receiving side. Plain setSender(player) names the
// server-side player that sendToServer messages come from (null until set).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private ServerPlayer sender;

    public SimpleChannel(String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Discriminator " + index + " already used");
        Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
        byClass.put(type, codec);
        byIndex.put(index, codec);
    }

    public void setSender(ServerPlayer sender) {
        this.sender = sender;
    }

    /**
     * Runs the handler locally once per target player instead of sending over the network, with no
     * player in the context, so an empty target runs nothing.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer ignored : target.players()) {
            deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    /**
     * The sender comes from setSender, which Forge's SimpleChannel lacks; there it is the player
     * on the connection.
     */
    public <M> void sendToServer(M message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        // Versions are checked on every delivery, and a refusal throws, unlike Forge, which checks
        // them when the connection is made.
        Predicate<String> accepts = context.getDirection().getReceptionSide().isClient() ? clientAcceptedVersions : serverAcceptedVersions;
        if (!accepts.test(version)) throw new IllegalStateException("Receiving side refuses protocol " + version);
        Codec<M> codec = (Codec<M>) byClass.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(codec.index());
        codec.encoder().accept(message, buf);
        Codec<Object> received = (Codec<Object>) byIndex.get(buf.readInt());
        received.handler().accept(received.decoder().apply(buf), () -> context);
    }
}
