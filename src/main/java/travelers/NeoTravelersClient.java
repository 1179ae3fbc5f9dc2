/*
 * Client start-up hook that only calls TravelersPackets.init.
 */
package travelers;

import travelers.server.packet.TravelersPackets;

public class NeoTravelersClient {
    public static void init() {
        TravelersPackets.init();
    }
}
