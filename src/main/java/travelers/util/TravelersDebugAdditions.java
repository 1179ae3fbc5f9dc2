package travelers.util;

import travelers.client.debug.TravelersPathfindingRenderer;

/**
 * Implemented on the client's debug renderer through a mixin, so path debug data can reach the
 * mod's own renderer.
 */
public interface TravelersDebugAdditions {

    TravelersPathfindingRenderer travelers$getPathfindingRenderer();
}
