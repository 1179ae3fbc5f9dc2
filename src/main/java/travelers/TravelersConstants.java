package travelers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TravelersConstants {
    /**
     * One logger for the whole mod, named after its mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("travelerslib");
}
