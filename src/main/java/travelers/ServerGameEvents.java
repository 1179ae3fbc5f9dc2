/*
 * Registers the debug command with the server's dispatcher, but only while TravelersMain reports
 * debugging; otherwise no command is added.
 */
package travelers;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "travelerslib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerGameEvents {

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		if (TravelersMain.isDebugging()) {
			event.getDispatcher().register(TravelersDebug.debugCommand);
		}
	}
}
