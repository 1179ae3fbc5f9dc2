/*
 * AzureLib config with a screen-shake toggle and an intensity limited to the range 0.1 to 1.0.
 */
package travelers;

import mod.azure.azurelib.config.Config;
import mod.azure.azurelib.config.Configurable;

@Config(id = "travelerslib")
public class TravelersConfig {
	@Configurable
	public boolean screenShake = true;
	@Configurable
	@Configurable.DecimalRange(min = 0.1D, max = 1.0D)
	public double screenShakeIntensity = 0.5D;
}
