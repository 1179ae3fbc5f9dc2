/*
 * Platform service contract loaded by PlatformHelper that hides loader differences across
 * networking, registration, mod detection, biome modification and environment checks.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.obj.TravelersBasePacket;
import travelers.server.world.TravelersBiomeModificator;

public interface IGenericProperties {

    /**
     * The helpers compare this case-insensitively with "fabric" to choose between immediate
     * registration and the deferred maps.
     */
    String getPlatformName();
    MinecraftServer getServer();

    <T extends TravelersBasePacket<T>> void sendToPlayersTrackingEntity(Entity entity, T payload);

    <T extends TravelersBasePacket<T>> void sendToPlayersTrackingBlockEntity(BlockEntity blockEntity, T payload);

    <T extends TravelersBasePacket<T>> void sendToServer(T payload);

    <T extends TravelersBasePacket<T>> void sendToPlayer(ServerPlayer player, T payload);

    <T> T register(Registry<T> registry, ResourceLocation id, Supplier<T> object);

    <T extends SmartAnimalBase> void registerAnimal(TravelersAnimal<T> data);

    /**
     * Checked before the GeckoLib and AzureLib integrations are touched.
     */
    boolean isModLoaded(String modId);

    TravelersBiomeModificator getBiomeModificator();

    /**
     * TravelersUtil calls this only after isModLoaded("geckolib") returns true, and swallows any
     * Throwable it raises.
     */
    void disableGecko(String modId);

    boolean isClient();
}
