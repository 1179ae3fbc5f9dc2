/*
 * Mod entry point: construction runs common initialisation, then client initialisation only on the
 * client distribution.
 */
package travelers;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("travelerslib")
public class NeoTravelers {

    public NeoTravelers() {
        TravelersMain.init();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoTravelersClient.init();
        }
    }
}
