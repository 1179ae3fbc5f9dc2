/*
 * Mutable per-bone angles and offsets, written by the chain, facing and leg code.
 */
package travelers.client.render.animation.entity.obj;

public class TravelersBoneState {

    public float angleX, angleXo, angleY, angleYo, angleZ, offsetX, offsetY, offsetZ;
}
