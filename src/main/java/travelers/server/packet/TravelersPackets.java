/*
 * Packet setup entry point with a single static init method whose body is empty.
 */
package travelers.server.packet;

public class TravelersPackets {

	public static void init() {
	}
}
