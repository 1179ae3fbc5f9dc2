/*
 * Base for self-typed packets. Subclasses write their fields in encode, rebuild an instance from a
 * buffer in decode and give their id; the default encode writes nothing.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public abstract class TravelersBasePacket<P extends TravelersBasePacket<P>> {

    public void encode(FriendlyByteBuf buf) {
    }

    public abstract P decode(FriendlyByteBuf buffer);

    public abstract ResourceLocation id();
}
